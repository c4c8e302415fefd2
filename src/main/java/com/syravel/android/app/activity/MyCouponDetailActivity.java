/*
 * Shows one of the user's coupons. It first fills the screen from the Serializable "bean" extra,
 * then requests the coupon's detail by id and overwrites the address, dates, rule and status with
 * the server's answer. The status field drives the use button: at 1 the button is grey, and a tap
 * does anything only when status is 0, which opens a confirmation dialog wired to
 * CouponConsumeClickListener. Without a bean extra, nothing is filled and no request is sent.
 */
package com.syravel.android.app.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.CouponDetailBean;
import com.syravel.android.app.bean.MyCouponBean;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.UiUtils;
import app.util2.RequestTask;

public class MyCouponDetailActivity extends BaseActivity implements RequestTask.ResultCallback {

	@ViewInject(R.id.coupon_img)
	ImageView couponImage;

	@ViewInject(R.id.coupon_quantity)
	private TextView quantityText;

	@ViewInject(R.id.coupon_address)
	private TextView addressText;

	@ViewInject(R.id.coupon_date)
	private TextView dateText;

	@ViewInject(R.id.coupon_end)
	private TextView endDateText;

	@ViewInject(R.id.coupon_rule)
	private TextView ruleText;

	@ViewInject(R.id.use_btn)
	private Button useButton;

	/**
	 * Set from the bean first, then replaced by the detail response; only the value 0 makes the
	 * use button act.
	 */
	private int status;
	String couponId;

	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_coupon_detail);
		ViewUtils.inject(this);

		MyCouponBean bean = (MyCouponBean) getIntent().getSerializableExtra("bean");

		if (bean != null) {
			setMiddleTitle(bean.name);
			quantityText.setText(bean.couponQuantity);
			dateText.setText(AbDateUtil.getStringByFormat(bean.exchangeDate, "yyyy-MM-dd"));
			endDateText.setText(AbDateUtil.getStringByFormat(bean.endTime, "yyyy-MM-dd"));

			status = bean.status;
			couponId = bean.id;
			// Status 1 gives the grey shape, and every other value gives the main-colour selector.
			useButton.setBackgroundResource(bean.status == 1 ? R.drawable.shape_gray_round : R.drawable.selector_main_round);

			imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_white_bg)
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			// The bitmap goes to CouponImageLoadingListener, which holds this activity; it is not
			// bound to an ImageView here.
			imageLoader.loadImage(bean.image, new CouponImageLoadingListener(this));

			loadCouponDetail(bean.id);
		}

	}

	private void loadCouponDetail(String couponId) {

		// Unlike the list screens, this load is not gated; it always shows the loading view and
		// sends the request.
		loadingView.setVisibility(View.VISIBLE);

		String url = String.format("http://app.example:80/mtp/queryCouponDetail.htm?userCouponId=%s", couponId);
		RequestTask task = new RequestTask(url, this);
		task.execute();
	}

	private void showCouponDetail(CouponDetailBean detail) {

		try {

			addressText.setText(detail.address);
			// The server's dates replace the ones taken from the bean in onCreate.
			dateText.setText(AbDateUtil.getStringByFormat(detail.exchangeDate, "yyyy-MM-dd"));
			endDateText.setText(AbDateUtil.getStringByFormat(detail.endTime, "yyyy-MM-dd"));
			ruleText.setText(detail.rule);

			// Keeping the server status here means later use-button taps follow the latest value.
			status = detail.status;
			useButton.setBackgroundResource(detail.status == 1 ? R.drawable.shape_gray_round : R.drawable.selector_main_round);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@OnClick({ R.id.title_left, R.id.use_btn })
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		case R.id.use_btn:

			// Any status other than 0, such as 1, makes the tap do nothing.
			if (status == 0) {
				Dialog dialog = UiUtils.createDialog(this, "确定使用本代金券？", null, null, "确定",
						new CouponConsumeClickListener(this), "取消", null);
				dialog.show();
			}

			break;
		}

		super.onClick(v);
	}

	@Override
	public void onResult(String tag, String result) {

		// The tag is not used. Parse errors are printed, and the loading view is hidden either
		// way.
		try {

			Gson gson = new Gson();
			ResponseBean.CouponDetailResponse response = gson.fromJson(result, ResponseBean.CouponDetailResponse.class);
			showCouponDetail(response.data);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		loadingView.setVisibility(View.GONE);
	}

}
