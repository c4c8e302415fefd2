/*
 * Shows one gift passed in by the store page, with its picture, name, price and description. After
 * the user confirms the price in a dialog, it hands the send to SendGiftDialogListener.
 */
package com.syravel.android.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.GiftBean;
import app.util2.UiUtils;

/**
 * 礼物描述页
 */
public class GiftDetailActivity extends BaseActivity {

	@ViewInject(R.id.gift_logo)
	private ImageView logoView;
	@ViewInject(R.id.gift_name)
	private TextView nameView;
	@ViewInject(R.id.gift_price)
	private TextView priceView;
	@ViewInject(R.id.gift_desc)
	private EditText descView;
	
	private DisplayImageOptions imageOptions;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	GiftBean gift;
	
	String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		ViewUtils.inject(this);
		setMiddleTitle("送礼");
		
		// A giftBean extra is required, because its fields are read straight away below;
		// GiftStroeActivity supplies both extras.
		gift = (GiftBean)getIntent().getSerializableExtra("giftBean");
		userId = getIntent().getStringExtra("userId");
		
		// 配置图片下载选项
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.activity_indicator_bg)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Shows the placeholder drawable until the logo loads, caches the image in memory and on
		// disk, and decodes it as RGB_565, which uses two bytes per pixel instead of four.
		imageLoader.displayImage(gift.logo, logoView, imageOptions);
		
		nameView.setText(gift.name);
		// The price is shown with the 优币 unit, so 50 becomes "50优币".
		priceView.setText(String.valueOf(gift.prices) + "优币");
		descView.setText(gift.description);
	}

	@Override
	@OnClick({R.id.gift_send, R.id.title_left})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.gift_send:
			// Nothing is sent here; only the dialog's confirm button, through
			// SendGiftDialogListener, acts on the gift.
			UiUtils.createDialog(this, "确认", "送本礼物需要您支付" + gift.prices + 
					"优币，是否继续？", null,
					"确认", new SendGiftDialogListener(this), 
					"取消", null).show();
			break;	
		default:
			break;
		}
		
		super.onClick(v);
	}
}
