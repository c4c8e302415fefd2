/*
 * Shows one appointment that arrives in the intent under "bean". Its fields are bound at once,
 * then the detail for the same appointId is requested through RequestTask with an
 * AppointmentDetailCallback. Whether the viewer's userType parses to 1 decides which party's
 * avatar and name are shown, which profile an avatar tap opens, and whether accept and reject
 * controls appear for an unhandled appointment. Accepting goes through a confirm dialog and
 * rejecting through a dialog of three reasons, each with its own listener class. auditAppointment
 * sends the chosen action and reason to the server.
 */
package com.syravel.android.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.RequestTask;
import app.util2.UiUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.AppointmentBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppointmentDetailActivity extends BaseActivity {
	@ViewInject(R.id.appointment_appointId) private TextView appointIdView;
	@ViewInject(R.id.appointment_avatar) private ImageView avatarView;
	@ViewInject(R.id.appointment_username) private TextView userNameView;
	@ViewInject(R.id.appointment_date) private TextView dateView;
	@ViewInject(R.id.appointment_shoot_content) private TextView contentView;
	@ViewInject(R.id.appointment_shoot_scene) private TextView sceneView;
	@ViewInject(R.id.appointment_piece_work) private TextView pieceWorkView;
	@ViewInject(R.id.appointment_shoot_mode) private TextView modeView;
	@ViewInject(R.id.appointment_shoot_style) private TextView styleView;
	@ViewInject(R.id.appointment_shoot_location) private TextView locationView;
	@ViewInject(R.id.appointment_shoot_number) private TextView numberView;
	@ViewInject(R.id.appointment_submit_layout) private View submitLayout;
	@ViewInject(R.id.appointment_has_reject) private Button rejectButton;
	@ViewInject(R.id.appointment_reject_reason) private TextView rejectReasonView;
	
	AppointmentBean appointment;
	private String appointId;
	public DisplayImageOptions displayOptions;
	private boolean isSeller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_detail);
		ViewUtils.inject(this);
		setMiddleTitle("订单详情");
		
		appointment = (AppointmentBean) getIntent().getSerializableExtra("bean");
		// The default avatar covers loading, an empty URI and failure, and
		// RoundedBitmapDisplayer(360) draws the image with a corner radius of 360.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultavatar)//
				.showImageForEmptyUri(R.drawable.defaultavatar).showImageOnFail(R.drawable.defaultavatar)//
				.displayer(new RoundedBitmapDisplayer(360))//
				.cacheOnDisk(true).build();
		// Reads the stored user directly, so this screen requires a stored user.
		isSeller = UiUtils.parseInt(MyApplication.loadUserInfo().userType)==1;
		// Without a bean nothing is bound or requested, and the views keep their layout defaults.
		if(appointment!=null) {
			appointId = appointment.appointId;
			bindViews();
			requestDetail();
		}
	}
	private void requestDetail() {
		// The loading view stays visible while the request runs, and auditAppointment checks this
		// same view as its busy flag.
		loadingView.setVisibility(View.VISIBLE);
		String url = "http://api.shootbook.example:80/booking/queryAppointDetail.htm?appointId=%s";
		final String _url = String.format(url, appointId);
		new RequestTask(_url, new AppointmentDetailCallback(this)).execute();
	}
	/**
	 * Any exception while binding stops the remaining fields and is only printed; fields set
	 * before it keep their new values.
	 */
	final void bindViews() {
		try {
			imageLoader.displayImage(isSeller ? appointment.avatar : appointment.toAvatar, avatarView, displayOptions);
			appointIdView.setText(appointment.appointId);
			userNameView.setText(isSeller ? appointment.userName : appointment.toUserName);
			dateView.setText(formatHighlight("预约日期  %s", appointment.appointDate));
			contentView.setText(formatHighlight("拍摄内容  %s", appointment.shootContent));
			numberView.setText(formatHighlight("拍摄数量  %s", String.valueOf(appointment.shootNumber)));
			pieceWorkView.setText(formatHighlight("计价方式  %s", appointment.pieceWork));
			modeView.setText(formatHighlight("拍摄方式  %s", appointment.shootMode));
			styleView.setText(formatHighlight("风格需求  %s", appointment.shootStyle));
			locationView.setText(formatHighlight("拍摄地点  %s", appointment.shootLocation));
			sceneView.setText(formatHighlight("拍摄场景  %s", appointment.shootScene));
			
			// Status 0 shows the accept/reject layout to a seller and a status label to anyone
			// else. Statuses 2 and 3 show only the label, and 3 adds the refusal reason. Status 1
			// and unknown values leave visibility as the layout or an earlier bind set it.
			switch(UiUtils.parseInt(appointment.status)) {
			case 0:{//"未处理"
					if(isSeller) {
						submitLayout.setVisibility(View.VISIBLE);
						rejectButton.setVisibility(View.GONE);
						rejectReasonView.setVisibility(View.GONE);
					}else {
						submitLayout.setVisibility(View.GONE);
						rejectButton.setVisibility(View.VISIBLE);
						rejectButton.setText("未处理");
						rejectReasonView.setVisibility(View.GONE);
					}
					break;
				}
			case 1:break;
			case 2:{//"已接单"
						submitLayout.setVisibility(View.GONE);
						rejectButton.setVisibility(View.VISIBLE);
						rejectButton.setText("已接单");
						rejectReasonView.setVisibility(View.GONE);
					break;
				}
			case 3:{//"已拒绝"
						submitLayout.setVisibility(View.GONE);
						rejectButton.setVisibility(View.VISIBLE);
						rejectButton.setText("已拒绝");
						rejectReasonView.setVisibility(View.VISIBLE);
						rejectReasonView.setText(String.format("拒绝原因：%s", appointment.refusalReason));
					
					break;
				}
			}
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	@OnClick({ R.id.title_left, R.id.appointment_submit_btn,R.id.appointment_reject_btn ,R.id.appointment_avatar})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appointment_avatar:{
			Intent intent = new Intent(this, UserInfoActivity.class);
			// Opens the profile of the same party whose avatar is shown, chosen by isSeller as in
			// bindViews.
			intent.putExtra("userId", isSeller ? appointment.userId : appointment.toUserId);
			startActivity(intent);
			break;
		}
		case R.id.appointment_submit_btn:{
			String cancel = "取消";
			String ok = "确认";
			String title = "是否接单？";
			// Only the confirm button gets a listener; cancel is passed none.
			Dialog d = UiUtils.createDialog(AppointmentDetailActivity.this, title, null, null, ok, new AppointmentDetailDialogListener(this), cancel, null);
			d.show();
			break;
		}
		case R.id.appointment_reject_btn:{
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.layout_select_reject_reason, null);
			// All three reason views share one listener instance, and the dialog itself offers
			// only a cancel button.
			AppointmentRejectClickListener clicker = new AppointmentRejectClickListener(this);
			view.findViewById(R.id.reject_1).setOnClickListener(clicker);
			view.findViewById(R.id.reject_2).setOnClickListener(clicker);
			view.findViewById(R.id.reject_3).setOnClickListener(clicker);
			Dialog d = UiUtils.createDialog(this, "请选择拒接理由", null, view, "取消", null);
			d.show();
			break;
		}
		case R.id.title_left: {
			finish();
			break;
		}
		}
		// The base handler runs after every case, including after finish().
		super.onClick(v);
	}
	void auditAppointment(int action, String refusalReason) {
		// While a request is in flight the loading view is visible, so a repeated tap sends
		// nothing.
		if(loadingView.getVisibility()==View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
			String reason = "";
			try {
				// The reason is URL-encoded as UTF-8 so spaces and non-ASCII text survive in the
				// query; if the encoding is unsupported, the reason is sent empty.
				reason = URLEncoder.encode(refusalReason, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = "http://api.shootbook.example:80/booking/auditAppointment.htm?appointId=%s&action=%s&refusalReason=%s";
			// action is formatted with %s, so the int goes in as its decimal text.
			final String _url = String.format(url, appointId , action , reason);
			new RequestTask(_url, new AppointmentAuditCallback(this)).execute();
		}
		
	}
	/**
	 * Colors only the substituted text, which works because %s is the last thing in every format
	 * passed here.
	 */
	private SpannableString formatHighlight(String formater,String text) {
		if(TextUtils.isEmpty(text)) {
			text="";
		}
		SpannableString spannable = new SpannableString(String.format(formater, text));
		// Example: "预约日期  %s" with "abc" gives 9 chars and a span from 6 to 9; empty or null text
		// gives a zero-length span.
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), spannable.length()-text.length(), spannable.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
}
