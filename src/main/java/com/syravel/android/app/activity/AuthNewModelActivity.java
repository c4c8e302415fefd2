/*
 * Runs a model certification form. Tapping a measurement field opens a wheel picker in the
 * inherited dialog, which writes the chosen value back into that field. The address field opens a
 * district chooser, and six photo slots take images from the camera or the gallery. On submit,
 * seven measurement fields are checked, then the six stored photo paths are uploaded one at a
 * time, and submitModel builds the form into a GET request. The two pickers each reuse one
 * inflated view, and photo state in selectedImageId, photoPaths and uploadedUrls is
 * package-visible to the helper listeners and callbacks that receive this activity.
 */
package com.syravel.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.WheelView;
import upload.ImageUploader;
import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.UiUtils;

public class AuthNewModelActivity extends BaseAuthActivity {

	@ViewInject(R.id.auth_model_shoulderBreadth)
	private EditText shoulderBreadthInput;
	@ViewInject(R.id.auth_model_address)
	private EditText addressInput;
	@ViewInject(R.id.auth_model_jobState)
	EditText jobStateInput;

	@ViewInject(R.id.auth_model_img_1)
	private ImageView photoView1;
	@ViewInject(R.id.auth_model_img_2)
	private ImageView photoView2;
	@ViewInject(R.id.auth_model_img_3)
	private ImageView photoView3;
	@ViewInject(R.id.auth_model_img_4)
	private ImageView photoView4;
	@ViewInject(R.id.auth_model_img_5)
	private ImageView photoView5;
	@ViewInject(R.id.auth_model_img_6)
	private ImageView photoView6;
	@ViewInject(R.id.auth_model_img_7)
	private ImageView photoView7;
	@ViewInject(R.id.auth_model_img_8)
	private ImageView photoView8;
	@ViewInject(R.id.auth_model_img_9)
	private ImageView photoView9;

	@ViewInject(R.id.auth_model_img_id_1)
	private ImageView idPhotoView1;
	@ViewInject(R.id.auth_model_img_id_2)
	private ImageView idPhotoView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_new_model);
		ViewUtils.inject(this);

		loadAdPhotos(13);
		setMiddleTitle("欢迎加入");
		initDistrictChooser();

		// Both pickers must be inflated and injected here, before any click reaches
		// showSinglePicker or showDoublePicker, because those methods look up wheels and buttons
		// inside these views.
		initSinglePicker();
		initDoublePicker();
		fetchQiniuToken();
		loadUserInfo();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	@OnClick({ R.id.title_left, R.id.auth_model_submit,
			R.id.auth_model_img_1, R.id.auth_model_img_2,
			R.id.auth_model_img_3, R.id.auth_model_img_4,
			R.id.auth_model_img_5, R.id.auth_model_img_6,
			R.id.auth_model_address, R.id.auth_model_jobState, R.id.okBtn, R.id.cancelBtn,
			R.id.auth_model_weight, R.id.auth_model_height, R.id.auth_model_shoesCode, R.id.auth_model_b,
			R.id.auth_model_w, R.id.auth_model_h, R.id.auth_model_cup,
			R.id.auth_model_shoulderBreadth })
	public void onClick(final View v) {
		// Each case acts and then breaks to super.onClick(v) after the switch; only a failed
		// submit check returns early and skips it.
		switch (v.getId()) {
		case R.id.auth_model_height:
			// buildRange(80, 200) yields the 121 strings "80" to "200", and the picker starts on
			// index 60, which is "140".
			showSinglePicker(buildRange(80, 200), "CM", heightInput);
			showMyDialog(singlePickerView);
			break;

		case R.id.auth_model_weight:
			showSinglePicker(buildRange(10, 100), "KG", weightInput);
			showMyDialog(singlePickerView);
			break;

		case R.id.auth_model_shoesCode:
			// buildRange(12, 46) gives 35 items, so the wheel opens on index 17, which is "29".
			showSinglePicker(buildRange(12, 46), "", shoeCodeInput);
			showMyDialog(singlePickerView);
			break;

		case R.id.auth_model_shoulderBreadth:
			showSinglePicker(buildRange(15, 60), "", shoulderBreadthInput);
			showMyDialog(singlePickerView);
			break;

		case R.id.auth_model_b:
			showSinglePicker(buildRange(60, 180), "", bustInput);
			showMyDialog(singlePickerView);
			break;

		case R.id.auth_model_w:
			showSinglePicker(buildRange(30, 150), "", waistInput);
			showMyDialog(singlePickerView);
			break;

		case R.id.auth_model_h:
			showSinglePicker(buildRange(30, 100), "", hipInput);
			showMyDialog(singlePickerView);
			break;

		case R.id.auth_model_cup:
			// Six band sizes and five cup letters; the wheels start on index 3 ("85") and index 2
			// ("C").
			showDoublePicker(new String[] { "70", "75", "80", "85", "90", "95" }, new String[] { "A", "B", "C", "D", "E" }, cupInput);
			showMyDialog(doublePickerView);
			break;

		case R.id.auth_model_address:
			showMyDialog(chooseView);
			break;

		case R.id.auth_model_jobState:
			UiUtils.createDialog(this, "请选择状况", null, null, "兼职", new AuthNewModelPartTimeListener(this),
					"全职", new AuthNewModelFullTimeListener(this), "取消", null).show();
			break;

		// Slots 7 to 9 and the two ID photos are not bound here or handled in onImageSelected, so
		// only slots 1 to 6 can be filled.
		case R.id.auth_model_img_1:
		case R.id.auth_model_img_2:
		case R.id.auth_model_img_3:
		case R.id.auth_model_img_4:
		case R.id.auth_model_img_5:
		case R.id.auth_model_img_6:
			UiUtils.createDialog(this, "选照片", null, null, "照相机拍照", new AuthNewModelCameraListener(this, v), "从照片库选择", new AuthNewModelGalleryPickListener(this, v), "取消", null).show();
			break;

		case R.id.auth_model_submit:
			// The checks run in this order and only the first empty field is reported; shoulder
			// breadth, address and job state are not required.
			if (heightInput.getText().length() == 0) {
				UiUtils.showToast("请输入身高");
				return;
			}
			if (weightInput.getText().length() == 0) {
				UiUtils.showToast("请输入体重");
				return;
			}
			if (shoeCodeInput.getText().length() == 0) {
				UiUtils.showToast("请输入鞋码");
				return;
			}
			if (bustInput.getText().length() == 0) {
				UiUtils.showToast("请输入胸围");
				return;
			}
			if (waistInput.getText().length() == 0) {
				UiUtils.showToast("请输入腰围");
				return;
			}
			if (hipInput.getText().length() == 0) {
				UiUtils.showToast("请输入臀围");
				return;
			}
			if (cupInput.getText().length() == 0) {
				UiUtils.showToast("请输入罩杯");
				return;
			}
			// uploadPhotos dismisses this progress dialog when a photo is missing; otherwise it
			// stays up while the uploads run.
			ProgressHelper.show(this, "提交中...");
			uploadPhotos();
			break;

		case R.id.title_left:
			finish();
			break;

		case R.id.cancelBtn:
			dialog.dismiss();
			break;

		// Joins the inherited province, city and district names with no separator; while
		// provinceName is null nothing is written, but the dialog still closes.
		case R.id.okBtn:
			if (provinceName != null)
				addressInput.setText(provinceName + cityName + districtName);
			dialog.dismiss();
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * Maps slot numbers 1 to 6 to the chosen file path; picking again for a slot replaces its
	 * entry, so the map never holds more than six.
	 */
	private HashMap<Integer, String> photoPaths = new HashMap<Integer, String>();

	private void uploadPhotos() {
		try {
			LinkedList<String> paths = new LinkedList<String>(photoPaths.values());
			// Exactly six entries means every slot from 1 to 6 has a photo. uploadedUrls is
			// emptied first, so a repeated submit does not keep URLs from an earlier round.
			if (paths.size() == 6) {
				uploadedUrls.clear();
				uploadNext(paths, new ImageUploader());
			} else {
				UiUtils.showToast("请选择图片");
				ProgressHelper.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void uploadNext(final LinkedList<String> paths, final ImageUploader iu) {
		// Removes the head of paths and uploads it under a random UUID key with uploadPrefix, then
		// hands the shortened list and the same uploader to the callback. paths must not be empty,
		// or removeFirst throws NoSuchElementException.
		iu.upload(paths.removeFirst(), UUID.randomUUID().toString(), uploadPrefix, new AuthNewModelPhotoUploadCallback(this, paths, iu), null);
	}

	final void submitModel() {
		String height = heightInput.getText().toString();
		String weight = weightInput.getText().toString();
		String shoesCode = shoeCodeInput.getText().toString();
		String bust = bustInput.getText().toString();
		String waist = waistInput.getText().toString();
		String hip = hipInput.getText().toString();
		// Bust, waist and hip are joined first, for example "88,60,90", and encoded as one value,
		// so the commas reach the server as %2C.
		String bwh = bust + "," + waist + "," + hip;
		String cup = cupInput.getText().toString();
		String shoulderBreadth = shoulderBreadthInput.getText().toString();
		String workAddress = addressInput.getText().toString();

		// authType is fixed at "4" and recommendPhoto at 0; jobStateValue is an int, so it goes in
		// without encoding.
		String url = String.format("http://app.example:80/mtp/submitModelCertification.htm?authType=%s&height=%s&weight=%s&shoesCode=%s&bwh=%s&cup=%s&shoulderBreadth=%s&jobState=%s&recommendPhoto=0&workAddress=%s", "4", urlEncode(height), urlEncode(weight), urlEncode(shoesCode), urlEncode(bwh), urlEncode(cup), urlEncode(shoulderBreadth), jobStateValue, urlEncode(workAddress));
		new RequestTask(url, new AuthNewModelSubmitResultCallback(this)).execute();
	}

	private static String urlEncode(String value) {
		try {
			// Spaces become "+" and non-ASCII text becomes percent-encoded UTF-8 bytes. Every Java
			// platform must support UTF-8, so the checked exception is only rethrown as unchecked.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, but super.onActivityResult still runs for every
		// result.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3023:
				// Reads the image from the cameraImagePath field rather than from data, so that
				// field must already hold the file path by the time this result arrives.
				loadImageFile(cameraImagePath);
				break;

			case 3021:
				loadImageFile(UiUtils.getPathFromUri(this, data.getData()));
				break;

			case 3022:
				// This path goes straight to display without the size check in loadImageFile.
				onImageSelected(data.getStringExtra("path"));
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// files over 1 MB are compressed on a background thread first
	private void loadImageFile(String path) {
		try {
			// The limit is 1,048,576 bytes, so a file of exactly that size is shown directly.
			// File.length() returns 0 for a missing file, so such a path also goes straight to
			// onImageSelected.
			if (new File(path).length() > 1024 * 1024) {
				new Thread(new AuthNewModelImageCompressTask(this, path)).start();
			} else {
				onImageSelected(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onImageSelected(String path) {
		// selectedImageId picks the slot; any other id leaves both the views and photoPaths
		// untouched.
		switch (selectedImageId) {
		case R.id.auth_model_img_1:
			showImage(photoView1, path);
			photoPaths.put(1, path);
			break;

		case R.id.auth_model_img_2:
			showImage(photoView2, path);
			photoPaths.put(2, path);
			break;

		case R.id.auth_model_img_3:
			showImage(photoView3, path);
			photoPaths.put(3, path);
			break;

		case R.id.auth_model_img_4:
			showImage(photoView4, path);
			photoPaths.put(4, path);
			break;

		case R.id.auth_model_img_5:
			showImage(photoView5, path);
			photoPaths.put(5, path);
			break;

		case R.id.auth_model_img_6:
			showImage(photoView6, path);
			photoPaths.put(6, path);
			break;

		default:
			break;
		}
	}

	private void showImage(ImageView iv, String path) {
		// The bitmap is decoded at reduced size toward 300 by 300 and set as the background. The
		// foreground drawable is then cleared so an earlier image does not cover it.
		iv.setBackground(new BitmapDrawable(getResources(),
				UiUtils.decodeSampledBitmap(path, 300, 300)));
		iv.setImageDrawable(null);
	}

	/**
	 * Package-private so that helper classes in this package, which are handed this activity, can
	 * set and read them.
	 */
	int selectedImageId, tokenRetryCount, jobStateValue;
	ArrayList<String> uploadedUrls = new ArrayList<String>();
	String cameraImagePath, uploadPrefix;

	private String[] buildRange(int from, int to) {
		// The range includes both ends: buildRange(15, 60) holds 46 items, "15" to "60".
		String[] arr = new String[to - from + 1];
		for (int i = 0 ; i < arr.length ; i++) {
			arr[i] = String.valueOf(i + from);
		}
		return arr;
	}

	private View singlePickerView;

	private void initSinglePicker() {
		// Inflated once with no parent and reused for every single-value field; inject binds the
		// annotated fields against this layout.
		singlePickerView = getLayoutInflater().inflate(R.layout.choose_one, null);
		ViewUtils.inject(this, singlePickerView);
	}

	@ViewInject(R.id.auth_model_height)
	private EditText heightInput;
	@ViewInject(R.id.auth_model_weight)
	private EditText weightInput;
	@ViewInject(R.id.auth_model_shoesCode)
	private EditText shoeCodeInput;
	@ViewInject(R.id.auth_model_b)
	private EditText bustInput;
	@ViewInject(R.id.auth_model_w)
	private EditText waistInput;
	@ViewInject(R.id.auth_model_h)
	private EditText hipInput;
	@ViewInject(R.id.auth_model_cup)
	private EditText cupInput;

	private void showSinglePicker(String[] arr, String unit, TextView tv) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, arr);

		// The views are looked up on every call because the same layout serves several fields.
		final WheelView wv = (WheelView) singlePickerView.findViewById(R.id.wheelview1);
		TextView tvUnit = (TextView) singlePickerView.findViewById(R.id.wheel_unit);
		View ok = singlePickerView.findViewById(R.id.okBtn);
		View cancel = singlePickerView.findViewById(R.id.cancelBtn);

		// An empty unit must clear the label, or the previous field's unit would stay on screen.
		if (!TextUtils.isEmpty(unit)) {
			tvUnit.setText(unit);
		} else {
			tvUnit.setText("");
		}
		wv.setViewAdapter(adapter);
		wv.setVisibleItems(5);

		// The OK listener is replaced on each call so that it writes into the field that opened
		// the picker.
		ok.setOnClickListener(new SingleWheelConfirmListener(this, tv, arr, wv));

		cancel.setOnClickListener(new AuthNewModelDismissListener(this));

		// default value: the mid item
		wv.setCurrentItem(arr.length / 2);
	}

	private void showDoublePicker(String[] primaryArr, String[] secondaryArr, TextView tv) {
		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(this, primaryArr);
		ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(this, secondaryArr);

		// Both wheels and buttons come from the one shared layout, and their adapters and
		// listeners are rebound on each call.
		final WheelView wheelPrimary = (WheelView) doublePickerView.findViewById(R.id.wheelview1);
		final WheelView wheelSecondary = (WheelView) doublePickerView.findViewById(R.id.wheelview2);
		View ok = doublePickerView.findViewById(R.id.okBtn);
		View cancel = doublePickerView.findViewById(R.id.cancelBtn);

		wheelPrimary.setViewAdapter(adapter1);
		wheelPrimary.setVisibleItems(5);

		wheelSecondary.setViewAdapter(adapter2);
		wheelSecondary.setVisibleItems(5);

		ok.setOnClickListener(new AuthNewModelConfirmListener(this, tv, primaryArr, wheelPrimary, secondaryArr, wheelSecondary));

		cancel.setOnClickListener(new AuthNewModelCancelListener(this));

		// default values: the mid item
		wheelPrimary.setCurrentItem(primaryArr.length / 2);
		wheelSecondary.setCurrentItem(secondaryArr.length / 2);
	}

	private View doublePickerView;

	private void initDoublePicker() {
		doublePickerView = getLayoutInflater().inflate(R.layout.choose_two, null);
		ViewUtils.inject(this, doublePickerView);
	}

	final void fetchQiniuToken() {
		// Called from onCreate, so this request starts before any photo can be chosen.
		new RequestTask("http://app.example:80/mtp/getQiNiuToken.htm",
				new AuthNewModelTokenCallback(this)).execute();
	}

}
