/*
 * Shows a user's profile from a string HTTP response. It parses the response with Gson, loads the
 * avatar, and fills one detail section chosen by user type. Both onSuccess and onFinish hide the
 * loading view.
 */
package com.syravel.android.app.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.UiUtils;

class UserInfoResponseListener extends AbStringHttpResponseListener {

	final UserInfoActivity activity;

	UserInfoResponseListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		try {
			ResponseBean.UserInfoResponse response = new Gson().fromJson(content,
					ResponseBean.UserInfoResponse.class);

			// The avatar options give rounded corners with radius 360 and show the default avatar
			// while loading or for an empty URI. Images are cached in memory and on disk and
			// decoded as RGB_565, at 2 bytes per pixel.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(360))
					.showImageForEmptyUri(R.drawable.defaultavatar)
					.showImageOnLoading(R.drawable.defaultavatar)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// A null data field makes the next line throw. The catch logs it, and the rest of the
			// screen stays unfilled.
			activity.userInfo = response.data;
			activity.imageLoader.displayImage(activity.userInfo.avatar,
					activity.senderAvatarView, options);

			activity.senderNameView.setText(activity.userInfo.nickName);
			activity.senderTypeView.setVisibility(View.VISIBLE);
			// Types 0 and 1 fill the same model section and differ only in the type label; 2 fills
			// the seller section and 3 the shoot section. Any other value leaves the type view
			// visible with its earlier text and shows no section.
			switch (UiUtils.parseInt(activity.userInfo.userType)) {
			case 0:
				activity.senderTypeView.setText("用户");
				activity.findViewById(R.id.model_layout).setVisibility(
						View.VISIBLE);
				activity.modelAddressView
						.setText(activity.userInfo.address);
				// The birthday string is parsed by UiUtils.parseDate and then formatted as
				// yyyy-MM-dd.
				activity.modelBirthdayView.setText(AbDateUtil.getStringByFormat(
						UiUtils.parseDate(activity.userInfo.birthday), "yyyy-MM-dd"));
				// Gender code 0 gives the male label; every other parsed value gives the female
				// label.
				activity.modelGenderView
						.setText(UiUtils.parseInt(activity.userInfo.gender) == 0 ? "男"
								: "女");
				activity.modelBloodTypeView.setText(activity.userInfo
						.getBloodType());
				activity.modelConstellationView.setText(activity.userInfo
						.getConstellation());
				activity.modelHobbyView.setText(activity.userInfo.getHobby());
				break;
			case 1:
				activity.senderTypeView.setText("模特");
				activity.findViewById(R.id.model_layout).setVisibility(
						View.VISIBLE);
				activity.modelAddressView
						.setText(activity.userInfo.address);
				activity.modelBirthdayView.setText(AbDateUtil.getStringByFormat(
						UiUtils.parseDate(activity.userInfo.birthday), "yyyy-MM-dd"));
				activity.modelGenderView
						.setText(UiUtils.parseInt(activity.userInfo.gender) == 0 ? "男"
								: "女");
				activity.modelBloodTypeView.setText(activity.userInfo
						.getBloodType());
				activity.modelConstellationView.setText(activity.userInfo
						.getConstellation());
				activity.modelHobbyView.setText(activity.userInfo.getHobby());
				break;
			case 2:
				activity.senderTypeView.setText("电商");
				activity.findViewById(R.id.seller_layout).setVisibility(
						View.VISIBLE);
				activity.sellerNameView.setText(activity.userInfo.nickName);
				// The login name is shown as the phone number, after a phone emoji.
				activity.sellerMobileView.setText(String.format("📞%s",
						activity.userInfo.loginName));
				activity.sellerContactView.setText(activity.userInfo.nickName);
				activity.sellerIdView.setText(activity.userInfo.userId);
				break;
			case 3:
				activity.senderTypeView.setText("摄影");
				activity.findViewById(R.id.shoot_layout).setVisibility(
						View.VISIBLE);
				activity.senderCompanyView.setText(activity.userInfo.nickName);
				activity.senderAddressView.setText(activity.userInfo.address);
				activity.senderMobileView.setText(String.format("📞%s",
						activity.userInfo.loginName));
				activity.senderIdView.setText(activity.userInfo.userId);
				activity.senderContactView.setText(activity.userInfo.realName);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The base listener's onSuccess runs even after a parse failure, and the loading view is
		// hidden after it.
		super.onSuccess(statusCode, content);
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onFinish() {
		// The loading view is hidden here as well, so it is cleared whichever of the two callbacks
		// runs.
		activity.loadingView.setVisibility(View.GONE);
		super.onFinish();
	}
}
