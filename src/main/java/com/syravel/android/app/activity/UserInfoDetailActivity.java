/*
 * Edits the logged-in user's profile. Locally stored user info is shown first and then refreshed
 * from the server; edits made through dialogs are written into userInfo until the right title
 * button sends them all in one edit request. The loading view also serves as a busy flag, so
 * fetch, save and avatar requests do nothing while it is visible. An avatar change goes from the
 * gallery or camera through a cropper to fetchUploadToken, and uploadPhoto and uploadAvatar cover
 * the later upload and the avatar edit request.
 */
package com.syravel.android.app.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.AttributesBean;
import com.syravel.android.app.bean.AuthIcon;
import com.syravel.android.app.bean.UserInfoBean;

import adapter.SelectableMapAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import app.util2.AppConstants;
import app.util2.RequestTask;
import app.util2.UiUtils;
import upload.ImageUploader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import kankan.wheel.widget.WheelView;

/**
 * @Description：个人资料编辑
 */
public class UserInfoDetailActivity extends BaseAuthActivity implements TextWatcher{

	@ViewInject(R.id.right_title) TextView rightTitleView;
	@ViewInject(R.id.userinfo_no) private TextView userNoView;
	public DisplayImageOptions avatarOptions;
	@ViewInject(R.id.userinfo_avatar) ImageView avatarView;
	@ViewInject(R.id.auth_icon_layout) private LinearLayout authIconLayout;
	@ViewInject(R.id.userinfo_nickname) EditText nicknameInput;
	@ViewInject(R.id.userinfo_mobile) EditText mobileInput;
	@ViewInject(R.id.userinfo_address) private TextView addressView;
	@ViewInject(R.id.userinfo_birthday) TextView birthdayView;
	@ViewInject(R.id.userinfo_gender) TextView genderView;
	@ViewInject(R.id.userinfo_blood_type) TextView bloodTypeView;
	@ViewInject(R.id.userinfo_constellation) TextView constellationView;
	@ViewInject(R.id.userinfo_hobby) TextView hobbyView;

	UserInfoBean userInfo;
	/**
	 * Holds the chosen birthday: it seeds the date picker, and its millisecond value is what
	 * saveUserInfo sends.
	 */
	Calendar birthdayCalendar;
	private View wheelLayoutView;

	/**
	 * This field is static, so the camera output path outlives this instance if the activity is
	 * recreated while the camera is in front; the 3023 result reads it.
	 */
	static String cameraPhotoPath;
	/**
	 * Passed to ImageUploader.upload as the third argument in uploadPhoto.
	 */
	String uploadPrefix;
	int tokenRetryCount;
	/**
	 * Holds the cropped image path from the 3022 result, which uploadPhoto reads, so it must be
	 * set before an upload starts.
	 */
	private String capturedPhotoPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_detail);
		ViewUtils.inject(this);
		setMiddleTitle("个人资料");
		initViews();
		// Loaded after initViews and before fillUserInfo; fillUserInfo changes nothing when this
		// is null.
		userInfo = MyApplication.loadUserInfo();
		avatarOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defaultavatar) //加载图片时的图片
		.showImageForEmptyUri(R.drawable.defaultavatar) //没有图片资源时的默认图片
		.showImageOnFail(R.drawable.defaultavatar) //加载失败时的图片
		.displayer(new RoundedBitmapDisplayer(360))
		.cacheOnDisk(true) //启用硬盘缓存
		.build();//创建配置过得DisplayImageOption对象

		initDistrictChooser();
		inflateWheelLayout();
		// The calendar must exist before fillUserInfo writes the stored birthday into it. Filling
		// first shows cached data while fetchUserInfo refreshes it from the server.
		birthdayCalendar = Calendar.getInstance();
		fillUserInfo();
		fetchUserInfo();
	}

	private void fetchUserInfo() {
		// The loading view acts as an in-flight flag, so a second call while it is visible does
		// nothing.
		if(loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
			// Only the login user id is sent; the nickname and login name parameters stay empty.
			String url = String.format("http://app.backend.example:80/mtp/queryUser.htm?userId=%s&nickName=%s&loginName=%s", encodeParam(MyApplication.getLoginUserId()),"","");
			RequestTask task = new RequestTask(url, new UserInfoDetailResponseHandler(this));
			task.execute();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	final void fillUserInfo() {
		try {
			if(userInfo != null) {
				imageLoader.displayImage(userInfo.avatar, avatarView,avatarOptions);
				nicknameInput.setText(userInfo.nickName);
				// An empty mobile falls back to the login name.
				if(!TextUtils.isEmpty(userInfo.mobile)) mobileInput.setText(userInfo.mobile);
				else mobileInput.setText(userInfo.loginName);

				//地址
				addressView.setText(userInfo.address);

				if(!TextUtils.isEmpty(userInfo.birthday)) {
					// The birthday string is parsed to milliseconds twice: once for display as
					// yyyy-MM-dd and once to seed the calendar.
					birthdayView.setText(AbDateUtil.getStringByFormat(UiUtils.parseDate(userInfo.birthday), "yyyy-MM-dd"));
					birthdayCalendar.setTimeInMillis(UiUtils.parseDate(userInfo.birthday));
				}
				
				//血型
				if(UiUtils.parseInt(userInfo.bloodType) > 0) bloodTypeView.setText(AppConstants.BLOOD_TYPES[UiUtils.parseInt(userInfo.bloodType)-1]);
				
				//性别
				if(!TextUtils.isEmpty(userInfo.gender) && UiUtils.parseInt(userInfo.gender) >= 0) genderView.setText(UiUtils.parseInt(userInfo.gender)==0?"男":"女");

				// Unlike blood type, the constellation index is 0-based, so 0 shows
				// ZODIAC_SIGNS[0]. The gender line above shows the first label for 0 and the
				// second for any positive value.
				if(!TextUtils.isEmpty(userInfo.constellation) && UiUtils.parseInt(userInfo.constellation) >= 0) constellationView.setText(AppConstants.ZODIAC_SIGNS[UiUtils.parseInt(userInfo.constellation)]);
				
				//兴趣
				hobbyView.setText(userInfo.getHobby());

				// Every certification icon is a 20dp square, converted to pixels once for all of
				// them.
				int width = UiUtils.dpToPx(getApplicationContext(), 20.0F);
				if(userInfo.authIconList != null) {
					//显示可用的认证图标
					authIconLayout.removeAllViews();
					// The layout was cleared just before this, so filling again after the server
					// refresh does not duplicate icons.
					AuthIcon icon;
					for(int i=0;i<userInfo.authIconList.size();i++) {
						icon = userInfo.authIconList.get(i);
						ImageView view = new ImageView(UserInfoDetailActivity.this);
						authIconLayout.addView(view, width, width);
						imageLoader.displayImage(icon.path, view,imageOptions);
					}
				}
				// Shows the user id after a fixed label.
				userNoView.setText(String.format("星团号：%s", userInfo.userId));
			}
		}catch(Exception e) {e.printStackTrace();}
	}

	/**
	 * Requires a non-empty trimmed nickname and then a non-empty mobile, toasting for the first
	 * one missing. Only after both checks, and only when no request is in flight, does it send
	 * every profile field in one request.
	 */
	private void saveUserInfo() {
		String nickName = nicknameInput.getText().toString().trim();
		if(TextUtils.isEmpty(nickName)) UiUtils.showToast("请输入昵称");
		else {
			String mobile = mobileInput.getText().toString().trim();
			if(TextUtils.isEmpty(mobile)) UiUtils.showToast("请输入手机号码");
			else {
				if(loadingView.getVisibility() == View.GONE) {
					loadingView.setVisibility(View.VISIBLE);
					// Every value is URL-encoded except the birthday, which is either empty when
					// the birthday view shows nothing or the calendar's millisecond count. The
					// location ids come from userInfo, which the address dialog updates.
					String url = String.format("http://app.backend.example:80/mtp/editUser.htm?nickName=%s&constellation=%s&address=%s&country=%s&province=%s&city=%s&district=%s&hobby=%s&birthday=%s&gender=%s&bloodType=%s&mobile=%s", 
							encodeParam(nickName),encodeParam(userInfo.constellation),encodeParam(addressView.getText().toString()),encodeParam(userInfo.country),encodeParam(userInfo.province),encodeParam(userInfo.city),encodeParam(userInfo.district),encodeParam(userInfo.hobby),TextUtils.isEmpty(birthdayView.getText()) ? "" : birthdayCalendar.getTimeInMillis(),encodeParam(userInfo.gender),encodeParam(userInfo.bloodType),encodeParam(mobile));
					// The handler receives the trimmed mobile and nickname exactly as they were
					// sent.
					RequestTask task = new RequestTask(url, new UserInfoSaveResponseHandler(this,mobile,nickName));
					task.execute();
				}
			}
		}
	}
	
	/**
	 * Sends only the avatar field, behind the same busy-flag guard as the other requests, so a
	 * call made while loading is dropped.
	 */
	void uploadAvatar(String newAvatarUrl) {
		if(loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
			String url = String.format("http://app.backend.example:80/mtp/editUser.htm?avatar=%s",encodeParam(newAvatarUrl));
			RequestTask task = new RequestTask(url, new AvatarSaveResponseHandler(this,newAvatarUrl));
			task.execute();
		}
	}

	@OnClick({R.id.title_left,R.id.right_title,R.id.userinfo_avatar,R.id.userinfo_address_layout,R.id.userinfo_birthday_layout,
		R.id.userinfo_gender_layout,R.id.userinfo_blood_type_layout,R.id.userinfo_constellation_layout,R.id.userinfo_hobby_layout})
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.title_left: finish(); break;
		case R.id.right_title: saveUserInfo(); break;
		// The camera and gallery entries each get their own listener; the cancel entry has none.
		case R.id.userinfo_avatar: UiUtils.showActionSheet(this, "选照片", null, null, "照相机拍照", new AvatarCameraClickListener(this), 
				"从照片库选择",new AvatarGalleryClickListener(this), "取消", null).show();break;

		// chooseView, and the province, city and district fields used under okBtn, are not
		// declared in this class and come from the base class.
		case R.id.userinfo_address_layout: showMyDialog(chooseView); break;
		case R.id.userinfo_birthday_layout: new DatePickerDialog(this,new BirthdayPickerListener(this),birthdayCalendar.get(Calendar.YEAR), birthdayCalendar.get(Calendar.MONTH), birthdayCalendar.get(Calendar.DAY_OF_MONTH)).show(); break;
		case R.id.userinfo_gender_layout: UiUtils.showActionSheet(this, "请选择性别", null, null, "男", new GenderMaleClickListener(this),"女", new GenderFemaleClickListener(this)).show();break;
		// Both wheel pickers reuse wheelLayoutView; showWheelPicker rebinds its adapter and
		// buttons to the chosen list before the dialog opens.
		case R.id.userinfo_blood_type_layout:showWheelPicker(AppConstants.BLOOD_TYPES, "", new BloodTypeSelectListener(this)); showMyDialog(wheelLayoutView); break;
		case R.id.userinfo_constellation_layout:showWheelPicker(AppConstants.ZODIAC_SIGNS, "", new ConstellationSelectListener(this)); showMyDialog(wheelLayoutView); break;
		case R.id.userinfo_hobby_layout: {
			View view = getLayoutInflater().inflate(R.layout.dialog_listview_layout, null);
			ListView list = (ListView)view.findViewById(R.id.list);
			list.addHeaderView(new View(this));
			//设置数据
			ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
			// Hobby options are read from the attribute cache under key 1.
			ArrayList<AttributesBean> cacheList = MyApplication.attributesCache.get(1);//兴趣爱好
			ArrayList<Integer> existings = new ArrayList<Integer>();
			// userInfo.hobby is a comma-separated list of attrOrder values; for "2,5", the options
			// with attrOrder 2 or 5 start out marked as selected.
			if(!TextUtils.isEmpty(userInfo.hobby)) {
				try {
					String hobbies[] = userInfo.hobby.split(",");
					for(String s : hobbies) existings.add(UiUtils.parseInt(s));
				}catch(Exception e) {e.printStackTrace();}
			}

			HashMap<String,String> hash;
			AttributesBean bean;
			for(int i=0;i<cacheList.size();i++) {
				bean = cacheList.get(i);
				hash = new HashMap<String, String>();
				hash.put("value", bean.attrName);
				hash.put("attrOrder", String.valueOf(bean.attrOrder));
				if(existings.contains(Integer.valueOf(bean.attrOrder))) hash.put("isSelected", Boolean.TRUE.toString());
				else hash.put("isSelected", Boolean.FALSE.toString());
				data.add(hash);
			}
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			SelectableMapAdapter adapter = new SelectableMapAdapter(UserInfoDetailActivity.this);
			adapter.setItems(data);
			list.setAdapter(adapter);
			// The confirm listener receives the same data list that the adapter shows.
			UiUtils.showActionSheet(this, "请选择兴趣", null, view, "确定", new HobbySelectListener(this,data), null, null).show();
			break;
		}

		case R.id.cancelBtn: {
			dialog.dismiss();
			break;
		}
		case R.id.okBtn: {
			// The district choice is applied only when a province was picked. The text joins the
			// province, city and district names, and the ids go into userInfo for the next save.
			if(!TextUtils.isEmpty(provinceName)) {
				addressView.setText(provinceName + cityName + districtName);
				userInfo.province = provinceId;//省
				userInfo.city = cityId;//市
				userInfo.district = districtId;//区
				rightTitleView.setText("完成");
			}
			dialog.dismiss();
			break;
		}
		}
		// super.onClick runs for every click, after the local handling.
		super.onClick(v);
	} 

	/**
	 * Gallery (3021) and camera (3023) results both open the cropper with request 3022, and the
	 * crop result stores the path and requests an upload token. Results other than RESULT_OK are
	 * ignored here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case 3021://gallery
				Uri selectedImage = data.getData();
				Intent intent = new Intent(this,CropperActivity.class); 
				intent.putExtra("path", UiUtils.getPathFromUri(this,selectedImage)); 
				startActivityForResult(intent, 3022);
				break;
			case 3022: {//crop
				capturedPhotoPath = data.getStringExtra("path");
				fetchUploadToken();
			 	break;
			}
			case 3023: {
				Intent cropIntent = new Intent(this,CropperActivity.class);
				cropIntent.putExtra("path", cameraPhotoPath); 
				startActivityForResult(cropIntent, 3022);
				break;
			}
			default:break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called after a crop; unlike the profile requests, it has no busy-flag guard.
	 */
	final void fetchUploadToken() {
		RequestTask task = new RequestTask("http://app.backend.example:80/mtp/getQiNiuToken.htm",new AvatarUploadResponseHandler(this));
		task.execute();
	}

	final void uploadPhoto() {
		ImageUploader uploader = new ImageUploader();
		// A random UUID key gives each upload its own name.
		String key = UUID.randomUUID().toString();
		uploader.upload(capturedPhotoPath, key, uploadPrefix,new AvatarUploadCallback(this), null);
	}

	private static String encodeParam(Object value) {
		// Null becomes an empty parameter rather than the text null. UTF-8 is always supported, so
		// the raw-text fallback is not expected to run.
		String text = value == null ? "" : String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	private void inflateWheelLayout() {
		// Inflated only once; ViewUtils.inject binds this activity's annotated fields to the views
		// found in it.
		wheelLayoutView = getLayoutInflater().inflate(R.layout.choose_one, null);
		ViewUtils.inject(this, wheelLayoutView);
	}

	/**
	 * 血型或者星座选择布局
	 */
	private void showWheelPicker(String items[],String unit,ItemSelectListener listener) {
		// Wires the shared wheel layout to items, sets or clears the unit label and starts at the
		// middle item, so 12 items open on index 6. The confirm listener is given both the wheel
		// and the listener.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, items);
		WheelView wheel = (WheelView)wheelLayoutView.findViewById(R.id.wheelview1);
		TextView unitView = (TextView)wheelLayoutView.findViewById(R.id.wheel_unit);
		View okView = wheelLayoutView.findViewById(R.id.okBtn);
		View cancelView = wheelLayoutView.findViewById(R.id.cancelBtn);
		if(!TextUtils.isEmpty(unit)) unitView.setText(unit);
		else unitView.setText("");
		wheel.setViewAdapter(adapter);
		wheel.setVisibleItems(5);
		okView.setOnClickListener(new WheelPickerConfirmListener(this, listener, wheel));
		cancelView.setOnClickListener(new WheelPickerCancelListener(this));
		wheel.setCurrentItem(items.length/2);
	}

	/**
	 * Receives the index picked on the wheel; the blood type and constellation listeners are
	 * passed as this type.
	 */
	public interface ItemSelectListener {
		void onItemSelected(int position);
	}

	/*一些信息填写后调用此方法*/
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Any text change marks the form as edited by switching the right title to its done label.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		rightTitleView.setText("完成");
	}
}
