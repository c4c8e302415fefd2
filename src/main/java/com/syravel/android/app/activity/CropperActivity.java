/*
 * Lets the user crop a square out of the image at the "path" extra and saves the crop as a JPEG.
 * onCreate decodes the image sampled against the screen width and fixes the crop frame to 1:1. The
 * confirm view stores the cropped bitmap in croppedBitmap and starts SaveCropTask. That task names
 * the file on the UI thread, writes it in the background through saveBitmap, then returns the path
 * as the result and finishes. The back view just finishes.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util2.UiUtils;

public class CropperActivity extends BaseActivity {

	private CropImageView cropImageView;
	/**
	 * Set on the UI thread just before SaveCropTask starts, then read in the background.
	 */
	private Bitmap croppedBitmap;

	/**
	 * Equal width and height give a 1:1 crop frame.
	 */
	private static final int CROP_ASPECT = 10;

	@ViewInject(R.id.right_title)
	private TextView sureText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);
		ViewUtils.inject(this);
		sureText.setText(getString(R.string.sure));
		setMiddleTitle(getString(R.string.select_pic));

		String filePath = getIntent().getStringExtra("path");
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		Bitmap sampleBitmap = UiUtils.decodeSampledBitmap(filePath, MyApplication.screenWidth, MyApplication.screenWidth);
		cropImageView.setImageBitmap(sampleBitmap);
		cropImageView.setAspectRatio(CROP_ASPECT, CROP_ASPECT);
		cropImageView.setFixedAspectRatio(true);
	}

	@Override
	@OnClick({ R.id.left_title, R.id.right_title })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_title:
			finish();
			break;
		case R.id.right_title:
			croppedBitmap = cropImageView.getCroppedImage();
			
			new SaveCropTask().execute();
			break;
		}
		super.onClick(v);
	}
	
	class SaveCropTask extends AsyncTask<Void, Void, Boolean> {
		private File outputFile;

		@Override
		protected void onPreExecute() {
			// Names the file by the current second in the form IMG_yyyyMMdd_HHmmss.jpg. Two saves
			// within the same second get the same name, and the later one overwrites the earlier.
			SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String name = s.format(new Date());
			outputFile = new File(MyApplication.getPicDir(), "IMG_" + name + ".jpg");
			// Creates the picture directory and any missing parents before the background write.
			if (!outputFile.getParentFile().exists()) {
				outputFile.getParentFile().mkdirs();
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return saveInBackground(params);
		}

		protected Boolean saveInBackground(Void... params) {
			return saveBitmap(outputFile, croppedBitmap);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onSaveResult(result);
		}

		/**
		 * The path is returned only when saveBitmap reported success; the activity finishes either way.
		 */
		protected void onSaveResult(Boolean result) {
			Intent it = new Intent();
			// On failure no result is set, so the caller receives the default RESULT_CANCELED.
			if (result) setResult(RESULT_OK, it.putExtra("path", outputFile.getAbsolutePath()));
			finish();
			super.onPostExecute(result);
		}
	};

	private boolean saveBitmap(File outputFile, Bitmap targetBitmap) {
		try {
			FileOutputStream stream = new FileOutputStream(outputFile);
			// JPEG at quality 100. A failed compress yields false; any file or IO error is printed and yields false.
			boolean saved = targetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			// A failing close also ends in the IOException handler and returns false.
			stream.close();
			return saved;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
