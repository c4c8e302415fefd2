/*
 * Shows one gift in a list header, with its logo, name, price in coins and description, and lists
 * the users who sent it. The senders come from a single request keyed by userId and the gift's
 * giftId. Tapping a sender opens UserInfoActivity for that user. onCreate needs the "bean" extra:
 * gift is read from it, and gift.logo is used without a null check.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.GiftSenderBean;
import com.syravel.android.app.bean.ModelDetailGiftBean;
import com.syravel.android.app.bean.ResponseBean;

import adapter.GiftSenderAdapter;
import app.util2.RequestTask;

public class MyGiftDetailActivity extends BaseActivity implements RequestTask.ResultCallback, OnItemClickListener {

	@ViewInject(R.id.mListView)
	private PullToRefreshListView listView;
	private GiftSenderAdapter senderAdapter;

	@ViewInject(R.id.gift_logo)
	private ImageView giftLogo;

	@ViewInject(R.id.gift_name)
	private TextView giftName;

	@ViewInject(R.id.gift_price)
	private TextView giftPrice;

	@ViewInject(R.id.gift_desc)
	private EditText giftDescription;

	private ModelDetailGiftBean gift;
	private String userId;
	private DisplayImageOptions imageOptions;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift_detail);
		ViewUtils.inject(this);

		this.setMiddleTitle("礼物详情");

		senderAdapter = new GiftSenderAdapter(this);
		listView.setMode(Mode.DISABLED);
		gift = (ModelDetailGiftBean) getIntent().getSerializableExtra("bean");
		userId = getIntent().getStringExtra("userId");

		View header = getLayoutInflater().inflate(R.layout.header_gift_detail, null);
		// Injecting against the header binds giftLogo, giftName, giftPrice and giftDescription to
		// views inside that header.
		ViewUtils.inject(this, header);
		// The header is added before setAdapter, since older Android ListView versions reject
		// headers added after an adapter is set.
		listView.getRefreshableView().addHeaderView(header);

		listView.setAdapter(senderAdapter);
		listView.getRefreshableView().setFooterDividersEnabled(false);
		listView.setOnItemClickListener(this);

		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.activity_indicator_bg)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The placeholder shows while the logo loads, and then the image goes into giftLogo.
		imageLoader.displayImage(gift.logo, giftLogo, imageOptions);

		giftName.setText(gift.name);
		// The price gets a coin suffix appended: a price of 50 shows as "50优币".
		giftPrice.setText(gift.prices + "优币");
		giftDescription.setText(gift.description);

		initViews();
		loadGiftSenders();
	}

	private void loadGiftSenders() {

		// Not gated: each call shows the loading view and sends a request.
		loadingView.setVisibility(View.VISIBLE);

		String url = String.format(
				"http://app.example:80/mtp/queryUserListByGiftId.htm?userId=%s&giftId=%s&pageIndex=%s&pageSize=%s",
				userId, gift.giftId, 1, 1000);

		RequestTask task = new RequestTask(url, this);
		task.execute();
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

	@Override
	public void onResult(String tag, String result) {
		// Parse failures are printed, and the loading view is hidden in every case.
		try {

			Gson gson = new Gson();
			ResponseBean.GiftSenderListResponse response = gson.fromJson(result, ResponseBean.GiftSenderListResponse.class);
			senderAdapter.setItems(response.data);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {

			// Two rows, one of them the gift header, come before the first sender, so position 2
			// maps to item 0. A tap on those rows gives a negative index, which throws and is
			// caught below.
			GiftSenderBean bean = senderAdapter.getItems().get(position - 2);

			Intent intent = new Intent(this, UserInfoActivity.class);
			intent.putExtra("userId", bean.userId);
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
