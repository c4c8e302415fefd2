/*
 * Lets the logged-in user edit their model card: it loads the card from the server, each tapped
 * field opens a picker, and the right-title button sends all fields back with setModelCard.
 * Numeric fields use a single wheel, cup a two-wheel picker, address the district chooser, job
 * state and price unit choice dialogs, and style a grid of toggle tags. The two wheel layouts are
 * inflated once in onCreate and shared by all fields, so each show call rebinds the adapters and
 * OK/cancel listeners to the field that was tapped.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.ModelCardInfoBean;
import com.syravel.android.app.view.MyViewGroup;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.WheelView;
import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.UiUtils;

public class ModelInfoDetailActivity extends BaseAuthActivity {

	@ViewInject(R.id.auth_model_height)
	EditText heightEdit;

	@ViewInject(R.id.auth_model_weight)
	EditText weightEdit;

	@ViewInject(R.id.auth_model_shoesCode)
	EditText shoesCodeEdit;

	@ViewInject(R.id.auth_model_b)
	EditText bustEdit;

	@ViewInject(R.id.auth_model_w)
	EditText waistEdit;

	@ViewInject(R.id.auth_model_h)
	EditText hipEdit;

	@ViewInject(R.id.auth_model_cup)
	EditText cupEdit;
	@ViewInject(R.id.auth_model_shoulderBreadth)
	EditText shoulderBreadthEdit;

	@ViewInject(R.id.auth_model_address)
	EditText addressEdit;

	@ViewInject(R.id.auth_model_jobState)
	EditText jobStateEdit;

	@ViewInject(R.id.auth_model_price)
	EditText priceEdit;

	@ViewInject(R.id.auth_model_unit)
	EditText unitEdit;

	@ViewInject(R.id.auth_model_style)
	EditText styleEdit;

	@ViewInject(R.id.right_title)
	TextView rightTitle;

	/**
	 * Sent as the jobState parameter on submit; nothing in this class assigns it.
	 */
	int jobState;
	
	@ViewInject(R.id.model_info_layout)
	View infoLayout;
	
	ModelCardInfoBean cardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_info_detail);
		ViewUtils.inject(this);
		setMiddleTitle("模特资料");
		// Hidden at start; the address OK case in onClick is where this class shows it again.
		rightTitle.setVisibility(View.GONE);
		loadModelCard();
		// The pickers must be inflated here, before any click, because the show methods read
		// chooseOneView and chooseTwoView without null checks.
		initDistrictChooser();
		initChooseOne();
		initChooseTwo();
	}
	
	private void loadModelCard() {
		// Shows the loading view and requests the current user's card; ModelCardInfoCallback
		// handles the reply.
		loadingView.setVisibility(View.VISIBLE);
		new RequestTask(String.format("http://app.model-platform.example:80/mtp/getModelCard.htm"+"?userId=%s", MyApplication.getLoginUserId()), 
				new ModelCardInfoCallback(this)).execute();
	}

	private View chooseOneView;

	private void initChooseOne() {
		chooseOneView = getLayoutInflater().inflate(R.layout.choose_one, null);
		ViewUtils.inject(this, chooseOneView);
	}

	private void showSingleWheel(String[] items, final String unit,
			final TextView inputView) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				items);
		final WheelView wv = (WheelView) chooseOneView
				.findViewById(R.id.wheelview1);
		TextView unitView = (TextView) chooseOneView
				.findViewById(R.id.wheel_unit);
		View ok = chooseOneView.findViewById(R.id.okBtn);
		View cancel = chooseOneView.findViewById(R.id.cancelBtn);
		if (!TextUtils.isEmpty(unit)) {
			unitView.setText(unit);
		} else {
			unitView.setText("");
		}
		wv.setViewAdapter(adapter);
		wv.setVisibleItems(5);
		// The OK listener gets this field, items, wheel and unit, so the shared view writes into
		// whichever field opened it.
		ok.setOnClickListener(new ModelInfoWheelConfirmListener(this, inputView, items, wv, unit));
		cancel.setOnClickListener(new ModelInfoDismissListener(this));

		// Preselects the current value: the unit is stripped and the text looked up in items.
		// Example: "165cm" becomes "165", index 85 of 80..200. An empty or unknown value leaves
		// index equal to items.length and the wheel is centred, e.g. 121 height items give item
		// 60, "140".
		String text = inputView.getText().toString();
		
		text = text.replace(unit, "");
		int index = 0;
		for (String i : items) {
			if (TextUtils.equals(text, i)) {
				break;
			}
			index++;
		}
		if (index == items.length) {
			wv.setCurrentItem(items.length / 2);
		} else {
			wv.setCurrentItem(index);
		}
	}

	private void showDualWheel(String[] items1, String[] items2,
			final TextView inputView) {
		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(
				this, items1);
		ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(
				this, items2);
		final WheelView wv1 = (WheelView) chooseTwoView
				.findViewById(R.id.wheelview1);
		final WheelView wv2 = (WheelView) chooseTwoView
				.findViewById(R.id.wheelview2);
		View ok = chooseTwoView.findViewById(R.id.okBtn);
		View cancel = chooseTwoView.findViewById(R.id.cancelBtn);

		wv1.setViewAdapter(adapter1);
		wv1.setVisibleItems(5);

		wv2.setViewAdapter(adapter2);
		wv2.setVisibleItems(5);

		ok.setOnClickListener(new ModelInfoTwoWheelConfirmListener(this, inputView, items1, wv1, items2, wv2));
		cancel.setOnClickListener(new ModelInfoCancelListener(this));

		// Both wheels start centred whatever the field holds; for cup that is "85" (index 3 of 6)
		// and "C" (index 2 of 5).
		wv1.setCurrentItem(items1.length / 2);
		wv2.setCurrentItem(items2.length / 2);
	}

	private View chooseTwoView;

	private void initChooseTwo() {
		chooseTwoView = getLayoutInflater().inflate(R.layout.choose_two, null);
		ViewUtils.inject(this, chooseTwoView);
	}

	/**
	 * Inclusive on both ends, so buildRange(12, 46) gives 35 strings "12" to "46". end one below
	 * start gives an empty array; lower still throws NegativeArraySizeException.
	 */
	private String[] buildRange(int start, int end) {
		String[] range = new String[end - start + 1];
		for (int i = 0; i < range.length; i++) {
			int v = i + start;
			range[i] = String.valueOf(v);
		}
		return range;
	}
	
	/**
	 * The style dialog offers these in this order; the field stores picks as names joined by
	 * commas.
	 */
	private static final String[] styleNames = new String[] {
		"欧美", "韩式", "街头", "性感", "英伦",
		"日系", "民族", "复古", "文艺", "OL风",
		"店主风", "休闲", "运动", "淑女", "甜美",
		"可爱", "大码","中老年","其他"
	};
	
	@OnClick({R.id.title_left, 
		      R.id.right_title,
		      R.id.auth_model_height,
		      R.id.auth_model_weight,
		      R.id.auth_model_shoesCode,
		      R.id.auth_model_b,
		      R.id.auth_model_w,
		      R.id.auth_model_h,
		      R.id.auth_model_cup,
		      R.id.auth_model_shoulderBreadth,
		      R.id.auth_model_address,
		      R.id.auth_model_jobState,
		      R.id.auth_model_unit,
		      R.id.auth_model_style,
		      R.id.cancelBtn,
		      R.id.okBtn})
	@Override
	public void onClick(View v) {
		// Each measurement field loads the single wheel with its own range and unit before the
		// shared dialog is shown.
		switch(v.getId()) {
		
		case R.id.auth_model_height:
			showSingleWheel(buildRange(80, 200), "cm", heightEdit);
			showMyDialog(chooseOneView);
			break;
		
		case R.id.auth_model_weight:
			showSingleWheel(buildRange(10, 100), "kg", weightEdit);
			showMyDialog(chooseOneView);
			break;
			
		case R.id.auth_model_shoesCode:
			showSingleWheel(buildRange(12, 46), "码", shoesCodeEdit);
			showMyDialog(chooseOneView);
			break;
			
		case R.id.auth_model_b:
			showSingleWheel(buildRange(60, 180), "cm", bustEdit);
			showMyDialog(chooseOneView);
			break;
			
		case R.id.auth_model_w:
			showSingleWheel(buildRange(30, 150), "cm", waistEdit);
			showMyDialog(chooseOneView);
			break;
			
		case R.id.auth_model_h:
			showSingleWheel(buildRange(30, 100), "cm", hipEdit);
			showMyDialog(chooseOneView);
			break;
			
			
			
		case R.id.auth_model_cup:
			String[] items1 = new String[] { "70", "75", "80", "85", "90", "95" };
			String[] items2 = new String[] { "A", "B", "C", "D", "E" };
			showDualWheel(items1, items2, cupEdit);
			showMyDialog(chooseTwoView);
			break;
			
		case R.id.auth_model_shoulderBreadth:
			showSingleWheel(buildRange(15, 60), "cm", shoulderBreadthEdit);
			showMyDialog(chooseOneView);
			break;
			
		case R.id.auth_model_address:
			// chooseView and the province, city and district fields come from the base class's
			// district chooser.
			showMyDialog(chooseView);
			break;
			
		case R.id.auth_model_jobState:
			ModelInfoJobStateDialogListener listener = new ModelInfoJobStateDialogListener(this);
			UiUtils.createDialog(this, "请选择工作状况", null, null, "全职", listener, "兼职", listener)
			.show();
			break;
			
		case R.id.title_left:
			finish();
			break;
			
		case R.id.right_title:
			submitModelCard();
			break;
			
		case R.id.auth_model_unit:
			ModelInfoDayUnitDialogListener dayUnitListener = new ModelInfoDayUnitDialogListener(this);
			UiUtils.createDialog(this, "请选择计价单位", null, null, "天", dayUnitListener, "小时", dayUnitListener, "件", dayUnitListener)
			.show();
			break;
			
		case R.id.auth_model_style:
			MyViewGroup layout = new MyViewGroup(this);
			// Names in the field's comma list start highlighted and tagged true; that tag is what
			// collectSelectedStyles reads. Example: "欧美,性感" preselects those two.
			String[] selected = styleEdit.getText().toString().split(",");
			for (String styleName : styleNames) {
				View view = getLayoutInflater().inflate(R.layout.property_btn, null);
				TextView textview = (TextView) view.findViewById(R.id.property_value);
				textview.setText(styleName);
				
				for (String sel : selected) {
					if (TextUtils.equals(sel, styleName)) {
						textview.setBackgroundResource(R.drawable.shape_main_round);
						textview.setTextColor(getResources().getColor(R.color.white));
						view.setTag(true);
						break;
					}
				}
						
				layout.addView(view);
				textview.setOnClickListener(new ModelInfoTagToggleListener(this, view, textview));
			}
			UiUtils.createDialog(this, "请选择拍摄风格", null, layout, "确定", new ModelInfoStyleDialogListener(this, layout), "取消", null)
			.show();
			
			// Runs ModelInfoHeightRunnable on the layout 10 ms later, after the dialog is shown.
			layout.postDelayed(new ModelInfoHeightRunnable(this, layout), 10);
			
			
			break;
			
		case R.id.cancelBtn:
			dialog.dismiss();
			break;
			
		case R.id.okBtn:
			// Writes the address only if a province was picked, then shows the submit button; the
			// dialog closes either way.
			if (!TextUtils.isEmpty(provinceName)) {
				addressEdit.setText(provinceName + cityName + districtName);
				rightTitle.setVisibility(View.VISIBLE);
			}
			dialog.dismiss();
			break;
			
		}
		// Every click also reaches the base class handler after the switch, whichever case ran.
		super.onClick(v);
	}

	private void submitModelCard() {
		// Unit suffixes are stripped so only numbers are sent.
		String height = heightEdit.getText().toString().replace("cm", "");
		String weight = weightEdit.getText().toString().replace("kg", "");
		String shoesCode = shoesCodeEdit.getText().toString().replace("码", "");
		
		String b = bustEdit.getText().toString().replace("cm", "");
		String w = waistEdit.getText().toString().replace("cm", "");
		String h = hipEdit.getText().toString().replace("cm", "");
		// Bust, waist and hip travel as one value, e.g. "86cm", "62cm", "90cm" give "86,62,90".
		String bwh = b + "," +w + "," + h;
		
		String cup = cupEdit.getText().toString();
		String shoulderBreadth = shoulderBreadthEdit.getText().toString().replace("cm", "");
		
		String address = addressEdit.getText().toString();
		String price = priceEdit.getText().toString();
		String unit = unitEdit.getText().toString();
		String style = styleEdit.getText().toString();
		
		// The text values (address, price, unit, style) are URL-encoded; the wheel values go in
		// as they are. cardInfo must already be loaded, or reading its country throws.
		new RequestTask(String.format("http://app.model-platform.example:80/mtp/setModelCard.htm" + 
				"?height=%s&weight=%s&shoesCode=%s&bwh=%s&cup=%s" +
				"&shoulderBreadth=%s&jobState=%s" +
				"&country=%s&province=%s&city=%s&district=%s" +
				"&address=%s&price=%s&unit=%s&style=%s",
			  height, weight, shoesCode, bwh, cup, 
			  shoulderBreadth, jobState, cardInfo.country, provinceId, cityId, districtId, LoginActivity.encodeParam(address),
			  LoginActivity.encodeParam(price), LoginActivity.encodeParam(unit), LoginActivity.encodeParam(style)), 
			  new ModelInfoSubmitCallback(this)).execute();
		ProgressHelper.show(this, "提交中...");
	}

	// Used by the style dialog listener
	static String getSelectedStyles(ModelInfoDetailActivity activity, MyViewGroup layout) {
		// Static so the style dialog listener, a separate class, can reach the private collector.
		return activity.collectSelectedStyles(layout);
	}

	private String collectSelectedStyles(MyViewGroup layout) {
		StringBuffer sb = new StringBuffer();
		try {
			int childCount = layout.getChildCount();
			// Children tagged true are joined in layout order, which is styleNames order, not
			// click order; e.g. 韩式 and 甜美 give "韩式,甜美". Untagged children count as unselected, no
			// selection gives "", and an exception returns what was joined so far.
			for (int i = 0; i < childCount; i++) {
				View childView = layout.getChildAt(i);
				if (childView.getTag() != null && (Boolean) childView.getTag()) {
					TextView dayView = (TextView) childView.findViewById(R.id.property_value);
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(dayView.getText().toString());						
				}

			}
		} catch (Exception e) {
		}
		return sb.toString();
	}
}
