/*
 * Collects a model certification form: body measurements picked from reusable wheel dialogs, a
 * work address, a job state, nine body photos and two ID photos taken by camera or chosen from the
 * gallery. onCreate inflates both wheel dialogs once and requests an upload token, whose callback
 * supplies uploadPrefix. On submit, the required fields are checked and the progress indicator is
 * shown. The body photos are then uploaded one at a time, each under a fresh UUID key, through a
 * chain of PhotoUploadCallback instances that share the remaining path list and the uploader.
 * selectedImageId and photoPath carry the chosen photo slot and the camera file path from the
 * click listeners to onActivityResult and applyImagePath.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.UiUtils;
import kankan.wheel.widget.WheelView;
import upload.ImageUploader;

public class AuthModelActivity extends BaseAuthActivity {
	@ViewInject(R.id.auth_model_height)
	private EditText heightInput;
	@ViewInject(R.id.auth_model_weight)
	private EditText weightInput;
	@ViewInject(R.id.auth_model_shoesCode)
	private EditText shoeSizeInput;
	@ViewInject(R.id.auth_model_b)
	private EditText bustInput;
	@ViewInject(R.id.auth_model_w)
	private EditText waistInput;
	@ViewInject(R.id.auth_model_h)
	private EditText hipInput;
	@ViewInject(R.id.auth_model_cup)
	private EditText cupInput;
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

	private View singleDialogView;// 单选滚轮的
	private View doubleDialogView;// 双选滚轮的

	/**
	 * Keyed by slot 1 to 9. Choosing a photo again for a slot overwrites its entry, so the map
	 * size is the number of distinct slots filled, which is what uploadImages checks.
	 */
	private HashMap<Integer, String> bodyPhotoPaths=new HashMap<Integer, String>();
	/**
	 * Keyed 0 and 1 for the two ID photo slots, so at most two entries can exist.
	 */
	private HashMap<Integer,  String> idPhotoPaths=new HashMap<Integer, String>();
	
	/**
	 * Cleared at the start of every upload run in uploadImages, so keys from an earlier attempt do
	 * not carry over.
	 */
	ArrayList<String> uploadedKeys=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_model);
		ViewUtils.inject(this);
		
		setMiddleTitle("模特认证");
		loadAdPhotos(15);
		initDistrictChooser();

		// 初始化弹出的对话框
		initSingleDialog();
		initDoubleDialog();
		
		fetchQiniuToken();
		
		loadUserInfo();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
	/**
	 * 初始化单选view
	 */
	private void initSingleDialog() {
		// The view is inflated once and reused for every single-wheel field; showSingleWheelDialog
		// reconfigures its wheel, unit and buttons on each use.
		singleDialogView = getLayoutInflater().inflate(R.layout.choose_one,
				null);
		ViewUtils.inject(this, singleDialogView);
	}

	/**
	 * 显示单选滚轮
	 * 
	 * @param vals
	 *            滚轮数组
	 * @param unit
	 *            单位
	 */
	private void showSingleWheelDialog(String[] vals, String unit, TextView destText) {
		// Builds a new adapter and new button listeners on every call. A View holds one
		// OnClickListener, so these replace the listeners from the previous field. The wheel
		// starts at the middle value: for buildRange(80, 200), 121 values give index 60, which is
		// "140".
		ArrayWheelAdapter<String> a = new ArrayWheelAdapter<String>(this, vals);

		WheelView wv1 = (WheelView) singleDialogView
				.findViewById(R.id.wheelview1);
		final TextView unitTextView = (TextView) singleDialogView
				.findViewById(R.id.wheel_unit);
		final View okBtn = singleDialogView.findViewById(R.id.okBtn);
		final View cancelBtn = singleDialogView.findViewById(R.id.cancelBtn);

		// Because the view is shared, the unit is always reset; without the empty-string branch, a
		// field with no unit would show the "CM" or "KG" left over from an earlier field.
		if (!TextUtils.isEmpty(unit)) {
			unitTextView.setText(unit);
		} else {
			unitTextView.setText("");
		}

		wv1.setViewAdapter(a);
		wv1.setVisibleItems(5);

		okBtn.setOnClickListener(new SingleWheelConfirmListener(this, destText, vals, wv1));
		cancelBtn.setOnClickListener(new CancelClickListener(this));
		wv1.setCurrentItem(vals.length / 2);
	}

	/**
	 * 双选滚轮
	 */
	private void showDoubleWheelDialog(String[] vals1, String[] vals2, TextView destText) {
		// Same reuse pattern as the single wheel, with two adapters. For the cup picker, the 6 and
		// 5 values start at index 3 ("85") and index 2 ("C").
		ArrayWheelAdapter<String> a1 = new ArrayWheelAdapter<String>(this,
				vals1);
		ArrayWheelAdapter<String> a2 = new ArrayWheelAdapter<String>(this,
				vals2);

		WheelView wv1 = (WheelView) doubleDialogView
				.findViewById(R.id.wheelview1);
		WheelView wv2 = (WheelView) doubleDialogView
				.findViewById(R.id.wheelview2);

		final View okBtn = doubleDialogView.findViewById(R.id.okBtn);
		final View cancelBtn = doubleDialogView.findViewById(R.id.cancelBtn);

		wv1.setViewAdapter(a1);
		wv1.setVisibleItems(5);

		wv2.setViewAdapter(a2);
		wv2.setVisibleItems(5);

		okBtn.setOnClickListener(new WheelConfirmListener(this, destText, vals1, wv1, vals2, wv2));

		cancelBtn.setOnClickListener(new DismissClickListener(this));
		wv1.setCurrentItem(vals1.length / 2);
		wv2.setCurrentItem(vals2.length / 2);
	}

	/**
	 * 初始化成cup
	 */
	private void initDoubleDialog() {
		doubleDialogView = getLayoutInflater().inflate(R.layout.choose_two,
				null);
		ViewUtils.inject(this, doubleDialogView);
	}


	String uploadPrefix;
	/**
	 * uploadPrefix stays null until the token callback sets it. uploadNext passes it to every
	 * upload, so this request is started from onCreate, before any upload can begin.
	 */
	final void fetchQiniuToken() {
		String url = "http://api.example:80/service/getQiNiuToken.htm";
		new RequestTask(url, new AuthModelTokenCallback(this))
				.execute();
	}

	
	/**
	 * 生成一个滚轮需要的数组
	 */
	private String[] buildRange(int min, int max) {
		// Both ends are inclusive: min 12 and max 46 give 35 strings, "12" through "46". If max
		// equals min - 1 the array is empty, and if max is smaller than that, the negative size
		// throws NegativeArraySizeException.
		String[] rst = new String[max - min + 1];
		for (int i = 0; i < rst.length; i++) {
			rst[i] = String.valueOf(i + min);
		}
		return rst;
	}

	@Override
	@OnClick({ R.id.title_left, R.id.okBtn, R.id.cancelBtn, 
			R.id.auth_model_img_1,R.id.auth_model_img_2,R.id.auth_model_img_3,
			R.id.auth_model_img_4,R.id.auth_model_img_5,R.id.auth_model_img_6,
			R.id.auth_model_img_7,R.id.auth_model_img_8,R.id.auth_model_img_9,R.id.auth_model_img_id_1,
			R.id.auth_model_img_id_2, R.id.auth_model_submit, R.id.auth_model_height, 
			R.id.auth_model_weight, R.id.auth_model_shoesCode, R.id.auth_model_b, 
			R.id.auth_model_w, R.id.auth_model_h, R.id.auth_model_cup, R.id.auth_model_shoulderBreadth, 
			R.id.auth_model_address, R.id.auth_model_jobState })
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.auth_model_address:
			// chooseView and the province, city and district names are not declared here; they are
			// inherited from BaseAuthActivity.
			showMyDialog(chooseView);
			break;
		case R.id.auth_model_jobState:
			// The two listeners receive this activity, through which they can record the job state
			// that submitModelCertification sends as jobStateIndex.
			UiUtils.createDialog(
					this,
					"请选择状况",
					null,
					null,
					"兼职",
					new PartTimeSelectListener(this),
					"全职",
					new FullTimeSelectListener(this),
					"取消", null).show();
			break;
		case R.id.auth_model_height:
			showSingleWheelDialog(buildRange(80, 200), "CM", heightInput);
			showMyDialog(singleDialogView);
			break;
		case R.id.auth_model_weight:
			showSingleWheelDialog(buildRange(10, 100), "KG", weightInput);
			showMyDialog(singleDialogView);
			break;
		case R.id.auth_model_shoesCode:
			showSingleWheelDialog(buildRange(12, 46), "", shoeSizeInput);
			showMyDialog(singleDialogView);
			break;
		case R.id.auth_model_b:
			showSingleWheelDialog(buildRange(60, 180), "", bustInput);
			showMyDialog(singleDialogView);
			break;
		case R.id.auth_model_w:
			showSingleWheelDialog(buildRange(30, 150), "", waistInput);
			showMyDialog(singleDialogView);
			break;
		case R.id.auth_model_h:
			showSingleWheelDialog(buildRange(30, 100), "", hipInput);
			showMyDialog(singleDialogView);
			break;
		case R.id.auth_model_cup:

			showDoubleWheelDialog(new String[] { "70", "75", "80", "85", "90",
					"95" }, new String[] { "A", "B", "C", "D", "E" }, cupInput);
			showMyDialog(doubleDialogView);
			break;
		case R.id.auth_model_shoulderBreadth:
			showSingleWheelDialog(buildRange(15, 60), "", shoulderBreadthInput);
			showMyDialog(singleDialogView);
			break;
		case R.id.auth_model_img_1:
		case R.id.auth_model_img_2:
		case R.id.auth_model_img_3:
		case R.id.auth_model_img_4:
		case R.id.auth_model_img_5:
		case R.id.auth_model_img_6:
		case R.id.auth_model_img_7:
		case R.id.auth_model_img_8:
		case R.id.auth_model_img_9:
		case R.id.auth_model_img_id_1:
		case R.id.auth_model_img_id_2:
			// The clicked view is passed to both listeners so the chosen slot can be recorded in
			// selectedImageId before the photo result returns.
			UiUtils.createDialog(
					this,
					"选照片",
					null,
					null,
					"照相机拍照",
					new CameraCaptureListener(this, v),
					"从照片库选择",
					new GalleryPickListener(this, v),
					"取消",
					null).show();
			break;
		case R.id.auth_model_submit:
			// Only these seven fields are required. Shoulder breadth, address and job state may be
			// empty. Each failed check returns early, so super.onClick is skipped on that path.
			if (heightInput.getText().length() == 0) {
				UiUtils.showToast("请输入身高");
				return;
			}
			if (weightInput.getText().length() == 0) {
				UiUtils.showToast("请输入体重");
				return;
			}
			if (shoeSizeInput.getText().length() == 0) {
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

			// The progress indicator is shown before uploadImages, which dismisses it itself when
			// the photo count is wrong.
			ProgressHelper.show(this, "提交中...");
			uploadImages(true);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.cancelBtn:
			dialog.dismiss();
			break;
		// This branch runs for the address chooser's confirm button. The address is only written
		// once a province has been picked, and the dialog is closed either way.
		case R.id.okBtn:
			if (provinceName!=null) {
				addressInput.setText(provinceName + cityName + districtName);
			}
			dialog.dismiss();
			break;
		}
		// Runs after every handled branch, except the validation returns above, so the base class
		// also sees each click.
		super.onClick(v);
	}
	
	void uploadImages(boolean isBodyPhoto){
		try {
			// Copies the map values into a LinkedList that uploadNext consumes from the front.
			// HashMap iteration order is not guaranteed to follow slot numbers.
			LinkedList<String> list = new LinkedList<String>(isBodyPhoto? bodyPhotoPaths.values(): idPhotoPaths.values());
			// 照片必须全部选好才上传
			if (list.size()!=(isBodyPhoto?9:2)) {
				UiUtils.showToast("请选择图片");
				ProgressHelper.dismiss();
				return;
			}
			
			uploadedKeys.clear();
			
			ImageUploader iu=new ImageUploader();
			uploadNext(list, iu);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes one path off the front and uploads it under a random UUID key. The callback receives
	 * the same, now shorter list and the same uploader so it can continue the chain. removeFirst
	 * throws NoSuchElementException on an empty list, so callers must check for remaining paths
	 * before calling again.
	 */
	void uploadNext(LinkedList<String> list, final ImageUploader iu) {
		String path=list.removeFirst();
		String key=UUID.randomUUID().toString();
		iu.upload(path, key, uploadPrefix, new PhotoUploadCallback(this, list, iu) ,null);
	}
	
	

	final void submitModelCertification() {
		String height = heightInput.getText().toString();
		String weight = weightInput.getText().toString();
		String shoesCode = shoeSizeInput.getText().toString();
		String b = bustInput.getText().toString();
		String w = waistInput.getText().toString();
		String h = hipInput.getText().toString();

		// Bust, waist and hip are joined with commas; for example, 90, 60 and 90 give "90,60,90".
		String bwh = b + "," + w + "," + h;
		String cup = cupInput.getText().toString();
		String shoulderBreadth = shoulderBreadthInput.getText().toString();

		String workAddress = addressInput.getText().toString();
		String authType = "1";

		// The parameters travel in the query string of a GET URL. Only workAddress goes through
		// encodeParam, while the other values are used as picked. authType is fixed at "1" and
		// recommendPhoto at 0.
		String params = String
				.format("authType=%s&height=%s&weight=%s&shoesCode=%s&bwh=%s&cup=%s&shoulderBreadth=%s&jobState=%s&recommendPhoto=0&workAddress=%s",
						authType, height, weight, shoesCode, bwh, cup,
								shoulderBreadth, jobStateIndex, 
								LoginActivity.encodeParam(workAddress));

		String url = "http://api.example:80/service/submitModelCertification.htm" + "?" + params;
		new RequestTask(url, new SubmitResultCallback(this)).execute();
	}
	
	/**
	 * Stays 0 until a job-state listener changes it, so a form submitted without choosing a job
	 * state sends jobState=0.
	 */
	int jobStateIndex;
	/**
	 * Holds the view id of the photo slot last tapped; applyImagePath uses it to decide which
	 * ImageView and map entry receive the result.
	 */
	int selectedImageId;
	/**
	 * Static, so the camera file path is kept across activity instances in the same process and
	 * can still be read when request code 3023 returns.
	 */
	static String photoPath;//拍摄的照片路径
	int tokenRetryCount;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled pick leaves the slot unchanged.
		// super.onActivityResult is called for every result.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 3021:// 照片库选取
				Uri uri = data.getData();
				String path = UiUtils.getPathFromUri(this, uri);
				compressAndSetImage(path);
				break;
			case 3023:// 相机拍照
				compressAndSetImage(photoPath);
				break;
			// Returned when compression has finished; the compressed file's path comes back in the
			// "path" extra.
			case 3022:// 返回图片路径
				String path_compress = data.getStringExtra("path");
				applyImagePath(path_compress);
				break;
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Files larger than 1,048,576 bytes are compressed on a background thread by
	 * ImageCompressTask. Smaller ones are shown and stored at once. File.length returns 0 for a
	 * missing file, so a bad path falls into the direct branch, while a null path throws and is
	 * caught here.
	 */
	private void compressAndSetImage(String path) {
		try {
			File f=new File(path);
			long fileSize = f.length();
			if (fileSize > 1024 * 1024 /* 1Mb */) {
				Thread t = new Thread(new ImageCompressTask(this, path));
				t.start();
			} else {
				applyImagePath(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 把照片放到ImageView里去，另外存储好路径
	 */
	public void applyImagePath(String path){
		// Body slots store under keys 1 to 9 and ID slots under 0 and 1. Any other selectedImageId
		// changes nothing.
		switch (selectedImageId) {
		case R.id.auth_model_img_1:
			showImage(photoView1, path);
			bodyPhotoPaths.put(1, path);
			break;
		case R.id.auth_model_img_2:
			showImage(photoView2, path);
			bodyPhotoPaths.put(2, path);
			break;
		case R.id.auth_model_img_3:
			showImage(photoView3, path);
			bodyPhotoPaths.put(3, path);
			break;
		case R.id.auth_model_img_4:
			showImage(photoView4, path);
			bodyPhotoPaths.put(4, path);
			break;
		case R.id.auth_model_img_5:
			showImage(photoView5, path);
			bodyPhotoPaths.put(5, path);
			break;
		case R.id.auth_model_img_6:
			showImage(photoView6, path);
			bodyPhotoPaths.put(6, path);
			break;
		case R.id.auth_model_img_7:
			showImage(photoView7, path);
			bodyPhotoPaths.put(7, path);
			break;
		case R.id.auth_model_img_8:
			showImage(photoView8, path);
			bodyPhotoPaths.put(8, path);
			break;
		case R.id.auth_model_img_9:
			showImage(photoView9, path);
			bodyPhotoPaths.put(9, path);
			break;
		case R.id.auth_model_img_id_1:
			showImage(idPhotoView1, path);
			idPhotoPaths.put(0, path);
			break;
		case R.id.auth_model_img_id_2:
			showImage(idPhotoView2, path);
			idPhotoPaths.put(1, path);
			break;
		}
	}
	
	private void showImage(ImageView iv, String path){
		// The photo is decoded downsampled against 300 by 300 bounds and set as the background.
		// The foreground drawable is then cleared so it no longer covers the photo.
		iv.setBackground(new BitmapDrawable(this.getResources(), UiUtils.decodeSampledBitmap(path, 300, 300)));//背景
		iv.setImageDrawable(null);//图片
	}
}
