/*
 * Lists the user's coupons in a list without pull gestures, loaded by one request whose answer
 * comes back to onResult here. Tapping a row opens MyCouponDetailActivity for a result. When that
 * screen returns RESULT_OK with a status and an id, the matching bean's status is changed in place
 * and the list is redrawn without a reload. Long presses go to MyCouponLongClickListener.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.MyCouponBean;
import com.syravel.android.app.bean.ResponseBean;

import adapter.CouponAdapter;
import app.util2.RequestTask;

public class MyCouponActivity extends BaseActivity implements RequestTask.ResultCallback, OnItemClickListener {

	@ViewInject(R.id.mListView)
	private PullToRefreshListView listView;

	CouponAdapter couponAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_coupon);
		ViewUtils.inject(this);

		// initial view
		this.setMiddleTitle("我的代金券");
		initViews();
		// With pull gestures off, loadCoupons runs only from onCreate.
		listView.setMode(Mode.DISABLED);
		couponAdapter = new CouponAdapter(this);
		listView.setAdapter(couponAdapter);
		listView.setOnItemClickListener(this);
		listView.getRefreshableView().setOnItemLongClickListener(new MyCouponLongClickListener(this));

		// initial action
		loadCoupons();
	}

	@OnClick({ R.id.title_left })
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		}

		super.onClick(v);
	}

	private void loadCoupons() {

		// A visible loadingView means a request is already running, so no second one starts.
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			return;
		}

		// Page 1 with size 10000, so every coupon arrives in one response.
		String url = "http://app.example:80/mtp/queryMyCoupon.htm?pageIndex=1&pageSize=10000";
		RequestTask task = new RequestTask(url, this);
		task.execute();
	}

	@Override
	public void onResult(String tag, String result) {
		// The tag is not used. A null or unparseable result throws here and is only printed.
		// loadingView is hidden in every case, so the gate in loadCoupons opens again.
		try {

			Gson gson = new Gson();
			ResponseBean.MyCouponListResponse response = gson.fromJson(result, ResponseBean.MyCouponListResponse.class);
			couponAdapter.setItems(response.data);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			try {

				// A missing status extra becomes 0.
				int status = data.getIntExtra("status", 0);
				String id = data.getStringExtra("id");

				// Only the first bean with a matching id changes; TextUtils.equals also treats two
				// null ids as equal.
				for (MyCouponBean bean : couponAdapter.getItems()) {
					if (TextUtils.equals(bean.id, id)) {
						bean.status = status;
						break;
					}
				}
				couponAdapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {

			// List positions run one ahead of adapter items, so position 1 opens item 0.
			MyCouponBean bean = couponAdapter.getItems().get(position - 1);

			Intent intent = new Intent(this, MyCouponDetailActivity.class);
			intent.putExtra("bean", bean);
			// Request code 0; the answer comes back through onActivityResult above.
			startActivityForResult(intent, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
