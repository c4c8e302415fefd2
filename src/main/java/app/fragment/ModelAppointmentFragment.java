/*
 * Books a shoot with a model. A month calendar shows the model's schedule status, fetched once per
 * month shown. Rows of option chips collect the shoot details. A province/city/district wheel
 * picker in a dialog fills the last shoot-location chip, and a number dialog sets the shoot count.
 * Each chip keeps its selection in its Boolean view tag, which collectSelected later joins into
 * request parameters. The loading view also works as a busy flag: a submit is only sent while it
 * is hidden.
 */
package app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelDetailActivity;
import com.syravel.android.app.bean.DistrictBean;
import com.syravel.android.app.bean.ResponseBean;
import com.syravel.android.app.bean.ScheduleBean;
import com.syravel.android.app.view.MyViewGroup;
import com.syravel.android.app.view.calendar.CalendarCellView;
import com.syravel.android.app.view.calendar.CalendarView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import app.util2.DistrictManager;
import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Implements OnClickListener so that one onClick method serves both the annotated ids and the
 * picker's OK and cancel buttons, which are wired by hand in initAddressPicker.
 */
public class ModelAppointmentFragment extends ModelBannerFragment implements
		View.OnClickListener {

	@ViewInject(R.id.model_detail_appointment_calendar)
	CalendarView calendarView;
	@ViewInject(R.id.monthText)
	private TextView monthText;
	@ViewInject(R.id.leftBtn)
	private Button prevButton;
	@ViewInject(R.id.rightBtn)
	private Button nextButton;
	@ViewInject(R.id.shoot_type_layout)
	private LinearLayout shootTypeLayout;
	@ViewInject(R.id.shoot_type)
	private MyViewGroup shootTypeGroup;
	@ViewInject(R.id.photo_content_layout)
	private LinearLayout photoContentLayout;
	@ViewInject(R.id.photo_content)
	private MyViewGroup photoContentGroup;
	@ViewInject(R.id.photo_scene_layout)
	private LinearLayout photoSceneLayout;
	@ViewInject(R.id.photo_scene)
	private MyViewGroup photoSceneGroup;
	@ViewInject(R.id.style_layout)
	private LinearLayout styleLayout;
	@ViewInject(R.id.style)
	private MyViewGroup styleGroup;
	@ViewInject(R.id.pay_type_layout)
	private LinearLayout payTypeLayout;
	@ViewInject(R.id.pay_type)
	private MyViewGroup payTypeGroup;
	@ViewInject(R.id.shoot_address_layout)
	private LinearLayout shootAddressLayout;
	@ViewInject(R.id.shoot_address)
	private MyViewGroup shootAddressGroup;
	@ViewInject(R.id.shoot_number)
	TextView shootNumberView;

	/**
	 * The picker panel is inflated once and kept. The wheels, the OK and cancel buttons and the
	 * address dialog all come from this single instance.
	 */
	private View choosePanel;
	private String modelUserId;
	private static final String[] clothingTypes = { "毛衫", "皮草", "羽绒服",
			"夏装", "其它" };
	private static final String[] sceneTypes = { "纯色背景", "室内实景", "室外实景",
			"内外景" };
	private static final String[] payTypes = { "按件", "按天", "按小时" };
	private static final String[] shootTypes = { "普拍", "精拍", "视频" };
	private static final String[] styleTypes = { "欧美", "日韩", "街头", "店主风",
			"中老年", "其它" };
	private static final String[] shootAddresses = { "杭州", "嘉兴", "上海",
			"常熟", "广州", "其它" };
	/**
	 * Holds every month the arrows can reach, as unpadded "year-month" strings. It runs from
	 * January of last year to December of next year, and monthIndex points into it.
	 */
	private List<String> monthList = new ArrayList<String>();
	private String currentMonth;
	private int monthIndex = 0;
	/**
	 * These three fields are updated by the wheel listeners and fillWheel, and read by the OK
	 * button. A null value means that level has nothing selected.
	 */
	String selectedProvince;
	String selectedCity;
	String selectedDistrict;
	/**
	 * The shoot-count field of the most recently opened number dialog. It is a field so the OK
	 * listener passed in from onClick can read it.
	 */
	EditText numberEdit;
	private Dialog addressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Injecting the panel as well binds annotated views that live only in it, such as the
		// cancel button and the wheels.
		rootView = inflater.inflate(R.layout.fragment_model_detail_appointment,
				container, false);
		ViewUtils.inject(this, rootView);
		choosePanel = inflater.inflate(R.layout.choose_three, null);
		ViewUtils.inject(this, choosePanel);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Assumes the host activity is a ModelDetailActivity; any other host makes this cast fail.
		modelUserId = ((ModelDetailActivity) getActivity()).userId;
		currentMonth = calendarView.getCurrentMonth();
		monthText.setText(currentMonth);
		// The first schedule load uses the month string reported by the calendar view.
		// currentMonth is overwritten further down with the list's own format.
		loadScheduleSettings();

		// The true/false argument picks multi-select or single-select. Pay type and shoot location
		// are single-select.
		bindOptions(clothingTypes, photoContentLayout, photoContentGroup, true);
		bindOptions(sceneTypes, photoSceneLayout, photoSceneGroup, true);
		bindOptions(payTypes, payTypeLayout, payTypeGroup, false);
		bindOptions(shootTypes, shootTypeLayout, shootTypeGroup, true);
		bindOptions(styleTypes, styleLayout, styleGroup, true);
		bindOptions(shootAddresses, shootAddressLayout, shootAddressGroup,
				false);

		initAddressPicker(choosePanel);

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int lastYear = year - 1;
		// Builds last year's 12 months, then this year's months up to today. For example, if today
		// is in March, the list holds 12 + 3 = 15 entries, so monthIndex becomes 14 and points at
		// the current month.
		for (int i = 1; i <= 12; i++) {
			monthList.add(lastYear + "-" + i);
		}
		for (int i = 1; i <= month; i++) {
			monthList.add(year + "-" + i);
		}
		monthIndex = monthList.size() - 1;
		currentMonth = monthList.get(monthIndex);
		// The rest of this year and all of next year are appended after the index is fixed, so
		// they are only reachable with the right arrow.
		for (int i = month + 1; i <= 12; i++) {
			monthList.add(year + "-" + i);
		}
		year++;
		for (int i = 1; i <= 12; i++) {
			monthList.add(year + "-" + i);
		}

		// Set before super.onActivityCreated runs, so the base class sees the calendar already
		// restricted.
		calendarView.restrictPast = true;
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Adds one clickable chip per string to contentGroup. Each chip's view tag records whether it
	 * is selected: null means it was never clicked, and it is treated as unselected.
	 */
	private void bindOptions(String[] dataArray,
			final LinearLayout contentLayout, final MyViewGroup contentGroup,
			final boolean multiSelectable) {
		for (int i = 0; i < dataArray.length; i++) {
			String option = dataArray[i];
			View itemView = getActivity().getLayoutInflater().inflate(
					R.layout.property_btn, null);
			final TextView propertyView = (TextView) itemView
					.findViewById(R.id.property_value);
			propertyView.setText(option);
			contentGroup.addView(itemView);
			final View optionView = itemView;
			propertyView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// In single-select mode, every other chip is reset to unselected before the
					// clicked one toggles. Clicking the chip that is already selected therefore
					// leaves none selected.
					if (!multiSelectable) {
						for (int i = 0; i < contentGroup.getChildCount(); i++) {
							View child = contentGroup.getChildAt(i);
							if (!child.equals(optionView)) {
								child.setTag(false);
								TextView valueView = (TextView) contentGroup
										.getChildAt(i).findViewById(
												R.id.property_value);
								valueView
										.setBackgroundResource(R.drawable.shape_gray_line);
								valueView.setTextColor(getActivity()
										.getResources()
										.getColor(R.color.textcolor_1));
							}
						}
					}
					boolean isSelected = true;
					// A first click has no tag yet, so it always selects the chip.
					if (optionView.getTag() != null)
						isSelected = !(Boolean) optionView.getTag();
					optionView.setTag(isSelected);
					if (isSelected) {
						propertyView.setBackgroundColor(getResources().getColor(
								R.color.main_color));
						propertyView.setTextColor(getActivity().getResources()
								.getColor(R.color.white));
					} else {
						propertyView
								.setBackgroundResource(R.drawable.shape_gray_line);
						propertyView.setTextColor(getActivity().getResources()
								.getColor(R.color.textcolor_1));
					}
				}
			});
		}

		// 设置最小高度
		contentGroup.post(new Runnable() {

			public void run() {
				// Posted so the group's contentHeight is read after the chips have been added, and
				// not during this loop.
				contentLayout.setMinimumHeight(contentGroup.contentHeight);
			}
		});
	};

	private void loadScheduleSettings() {
		// The spinner stays visible until the callback below hides it. The submit button checks
		// it, so a schedule load in progress also blocks submitting.
		loadingView.setVisibility(View.VISIBLE);
		String url = String
				.format("http://app.example:80/mtp/queryScheduleSetting.htm?userId=%s&yearMonth=%s",
						modelUserId, currentMonth);
		RequestTask task = new RequestTask(url, new RequestTask.ResultCallback() {

			public void onResult(String url, String result) {
				try {
					Gson gson = new Gson();
					ResponseBean.ModelScheduleResponse response = gson
							.fromJson(result,
									ResponseBean.ModelScheduleResponse.class);
					List<ScheduleBean.DateItem> dateList = response.data.scheduleDateList;
					// Each schedule entry is matched against every calendar cell by exact date
					// string. Entries whose dates are not in the visible month change nothing.
					for (ScheduleBean.DateItem item : dateList) {
						for (CalendarCellView cellView : calendarView
								.getCalendarCells()) {
							if (TextUtils
									.equals(cellView.getThisCellDateStr(),item.scheduleDate)) {
								cellView.setStatus(item.status);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether or not parsing worked, so the spinner never stays stuck after a
				// response.
				loadingView.setVisibility(View.GONE);
			}
		});
		task.execute();
	}

	public void initAddressPicker(View contentView) {
		// Province names fill the first wheel. Cities and districts are loaded lazily by fillWheel
		// when a higher wheel changes.
		final ArrayList<DistrictBean> districts = DistrictManager.getInstance(getActivity())
				.getDistrictList();
		String[] items = new String[districts.size()];
		for (int i = 0; i < items.length; i++) {
			DistrictBean bean = districts.get(i);
			items[i] = bean.text;
		}

		final WheelView provinceWheel = findWheel(R.id.province);

		final WheelView cityWheel = findWheel(R.id.city);

		final WheelView districtWheel = findWheel(R.id.district);

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				getActivity(), items);

		adapter.setTextSize(18);
		provinceWheel.setViewAdapter(adapter);
		provinceWheel.setVisibleItems(5);

		provinceWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				// While any wheel is being dragged, change events are skipped. The matching
				// onScrollingFinished does the update once, when the wheel settles.
				if (!addressScrolling) {
					DistrictBean bean = districts.get(provinceWheel
							.getCurrentItem());
					selectedProvince = bean.text;
					fillWheel(cityWheel, bean);
				}
			}
		});
		provinceWheel.addScrollingListener(new OnWheelScrollListener() {

			public void onScrollingStarted(WheelView wheel) {
				// addressScrolling is one flag for all three wheels, so dragging one wheel also
				// mutes change events from the others.
				addressScrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				addressScrolling = false;
				DistrictBean bean = districts
						.get(provinceWheel.getCurrentItem());
				selectedProvince = bean.text;
				fillWheel(cityWheel, bean);
			}
		});

		cityWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				if (!addressScrolling) {
					// A province with no cities, or an index past the list's end, throws. The
					// exception is caught, and the district wheel keeps its old items.
					try {
						DistrictBean bean = districts.get(
								provinceWheel.getCurrentItem()).getList()
								.get(cityWheel.getCurrentItem());
						selectedCity = bean.text;
						fillWheel(districtWheel, bean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		cityWheel.addScrollingListener(new OnWheelScrollListener() {

			public void onScrollingStarted(WheelView wheel) {
				addressScrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				addressScrolling = false;
				try {
					DistrictBean bean = districts.get(
							provinceWheel.getCurrentItem()).getList()
							.get(cityWheel.getCurrentItem());
					selectedCity = bean.text;
					fillWheel(districtWheel, bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		districtWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				if (!addressScrolling) {
					try {
						DistrictBean bean = districts
								.get(provinceWheel.getCurrentItem())
								.getDistrictBeanByIndex(cityWheel.getCurrentItem())
								.getDistrictBeanByIndex(districtWheel
										.getCurrentItem());
						selectedDistrict = bean.text;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The district wheel's end-of-scroll handling lives in a separate listener, which is given
		// this fragment and all three wheels.
		districtWheel.addScrollingListener(new DistrictWheelListener(this,
				districts, provinceWheel, cityWheel, districtWheel));

		Button okButton = (Button) contentView.findViewById(R.id.okBtn);
		Button cancelButton = (Button) contentView.findViewById(R.id.cancelBtn);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	boolean addressScrolling = false;

	/**
	 * Loads bean's children into the wheel and selects the middle entry. For example, with 5
	 * children, index 5 / 2 = 2 is selected.
	 */
	private void fillWheel(WheelView wheel, DistrictBean bean) {
		String[] items = new String[bean.getList().size()];
		for (int i = 0; i < items.length; i++) {
			DistrictBean item = bean.getList().get(i);
			items[i] = item.text;
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				getActivity(), items);
		adapter.setTextSize(18);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(items.length / 2);
		// No change event fires when the middle index equals the old one, so the middle entry
		// is taken here.
		DistrictBean middle = items.length > 0 ? bean.getList().get(items.length / 2) : null;
		// Filling the city wheel cascades to the district wheel with the middle city. When the
		// list is empty, middle is null and the nested call throws on null.getList(). That is
		// caught here, and selectedDistrict is cleared.
		if (wheel.getId() == R.id.city) {
			selectedCity = middle != null ? middle.text : null;
			try {
				fillWheel(findWheel(R.id.district), middle);
			} catch (Exception e) {
				selectedDistrict = null;
			}
		} else {
			selectedDistrict = middle != null ? middle.text : null;
		}
	}

	private WheelView findWheel(int id) {
		return (WheelView) choosePanel.findViewById(id);
	}

	@Override
	@OnClick({ R.id.leftBtn, R.id.rightBtn, R.id.submit_btn, R.id.cancelBtn,
			R.id.shoot_address, R.id.shoot_number })
	public void onClick(View v) {
		switch (v.getId()) {
		// The index is moved first and then checked. If it falls out of range, it is moved back,
		// so pressing at either end of the list does nothing.
		case R.id.leftBtn: {
			monthIndex--;
			if (monthIndex >= 0) {
				currentMonth = monthList.get(monthIndex);
				monthText.setText(currentMonth);
				// The stored string is parsed back into a Calendar. For "year-3", MONTH is set to
				// 2, because Calendar months start at 0. The day is set to the 1st so showMonth
				// gets the start of the month.
				String[] dateArray = currentMonth.split("-");
				Calendar c = Calendar.getInstance();
				c.set(Calendar.YEAR, Integer.parseInt(dateArray[0]));
				c.set(Calendar.MONTH, Integer.parseInt(dateArray[1]) - 1);
				c.set(Calendar.DAY_OF_MONTH, 1);
				calendarView.showMonth(c);
				loadScheduleSettings();
			} else {
				monthIndex++;
			}
			break;
		}
		case R.id.rightBtn: {
			monthIndex++;
			if (monthIndex < monthList.size()) {
				currentMonth = monthList.get(monthIndex);
				monthText.setText(currentMonth);
				String[] dateArray = currentMonth.split("-");
				Calendar c = Calendar.getInstance();
				c.set(Calendar.YEAR, Integer.parseInt(dateArray[0]));
				c.set(Calendar.MONTH, Integer.parseInt(dateArray[1]) - 1);
				c.set(Calendar.DAY_OF_MONTH, 1);
				calendarView.showMonth(c);
				loadScheduleSettings();
			} else {
				monthIndex--;
			}
			break;
		}
		case R.id.submit_btn: { //提交
			// Users of type 1 cannot submit, and only get a toast.
			if (UiUtils.parseInt(MyApplication.loadUserInfo().userType) == 1) {
				UiUtils.showToast("您不是电商或者摄影机构，无法约拍");
			} else {
				String shootAddress = collectSelected(shootAddressGroup);
				if (TextUtils.isEmpty(shootAddress)) {
					UiUtils.showToast("请选择拍摄地点");
				} else {
					// Shoot location and a non-zero count are required. The other chip rows may be
					// empty, and are then sent as empty strings.
					int shootNumber = UiUtils.parseInt(shootNumberView.getText().toString());
					if(shootNumber == 0){
						UiUtils.showToast("请选择拍摄数量");
					} else if (loadingView.getVisibility() == View.GONE) {
						loadingView.setVisibility(View.VISIBLE);
						String date = calendarView.getCalSelected();
						String shootContent = collectSelected(photoContentGroup);
						String shootScene = collectSelected(photoSceneGroup);
						String pieceWork = collectSelected(payTypeGroup);
						String shootMode = collectSelected(shootTypeGroup);
						String shootStyle = collectSelected(styleGroup);
						String appointType = "0";
						// Text values are URL-encoded. The user ids, the fixed appointType "0" and
						// the numeric count are inserted as they are.
						String url = String
								.format("http://app.example:80/mtp/submitAppointment.htm?userId=%s&toUserId=%s&appointType=%s&appointDate=%s&shootContent=%s&shootScene=%s&pieceWork=%s&shootMode=%s&shootStyle=%s&shootLocation=%s&shootNumber=%s",
										MyApplication.getLoginUserId(), modelUserId,
										appointType, encodeParam(date), encodeParam(shootContent),
										encodeParam(shootScene), encodeParam(pieceWork), encodeParam(shootMode),
										encodeParam(shootStyle), encodeParam(shootAddress),shootNumber);
						RequestTask task = new RequestTask(url,
								new RequestTask.ResultCallback() {

									public void onResult(String url,
											String result) {
										try {
											boolean success = ResultParser
													.isSuccess(result);
											if (success) {
												UiUtils.showToast("提交成功\n请留意“我的订单”！");
											} else {
												UiUtils.showToast(ResultParser
														.getResultMessage(result));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										// Hidden after both success and failure, which lets the
										// user submit again.
										loadingView.setVisibility(View.GONE);
									}
								});
						task.execute();
					}
				}
			}
			break;
		}
		case R.id.cancelBtn: { //取消
			// cancelBtn is bound both by annotation and by hand in initAddressPicker, and both
			// lead here.
			addressDialog.dismiss();
			break;
		}
		// Writes the picked address into the last shoot-location chip. For example, with a
		// province, a city and a null district, the chip shows province followed by city. The chip
		// is then clicked if it is not already selected. Because this row is single-select, that
		// click clears the other location chips.
		case R.id.okBtn: { //确定：选中的地址成为最后一项（其它）拍摄地点
			if (!TextUtils.isEmpty(selectedProvince)) {
				View otherView = shootAddressGroup.getChildAt(shootAddressGroup.getChildCount() - 1);
				TextView otherText = (TextView) otherView.findViewById(R.id.property_value);
				otherText.setText(selectedProvince + (selectedCity != null ? selectedCity : "")
						+ (selectedDistrict != null ? selectedDistrict : ""));
				if (!Boolean.TRUE.equals(otherView.getTag())) {
					otherText.performClick();
				}
			}
			addressDialog.dismiss();
			break;
		}
		case R.id.shoot_address: { //拍摄地点选择
			// The dialog is created once, the first time it is needed: screen width minus 20dp
			// wide and 200dp high. Later taps show the same dialog, so the wheels keep their
			// positions.
			if(addressDialog == null){
				addressDialog = new Dialog(getActivity(),R.style.Dialog);
				addressDialog.setContentView(choosePanel);
				addressDialog.getWindow().setLayout(MyApplication.screenWidth - UiUtils.dpToPx(getActivity(),20), UiUtils.dpToPx(getActivity(),200));
				addressDialog.show();
			} else {
				addressDialog.show();
			}
			break;
		}
		case R.id.shoot_number:{ //拍摄数量
			// Starts from the current count. The OK listener copies the text from the field into
			// shootNumberView as typed; it is not parsed until submit.
			showNumberDialog("请输入拍摄数量",UiUtils.parseInt(shootNumberView.getText().toString()) + "", 
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							hideKeyboard(numberEdit);
							shootNumberView.setText(numberEdit.getText().toString());
						}
			},10,"拍摄不能大于10个字符！");
			break;
		}	
		default:
			break;
		}
	}
	/**
	 * If encoding throws, the unencoded value is returned as it is.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}
	/**
	 * Joins the text of every chip whose tag is true with commas, in child order. For example, if
	 * the second and fifth chips are selected, the result is "second,fifth". It returns "" when
	 * none are selected. An exception part way through returns whatever was collected up to that
	 * point.
	 */
	private String collectSelected(final MyViewGroup contentGroup) {
		StringBuffer strBuffer = new StringBuffer();
		try {
			for (int i = 0; i < contentGroup.getChildCount(); i++) {
				View contentView = contentGroup.getChildAt(i);
				if (contentView.getTag() != null
						&& (Boolean) contentView.getTag()) {
					TextView propertyView = (TextView) contentView
							.findViewById(R.id.property_value);
					if (strBuffer.length() > 0)
						strBuffer.append(",");
					strBuffer.append(propertyView.getText().toString());
				}
			}
		} catch (Exception e) {
		}
		return strBuffer.toString();
	};
	public void showNumberDialog(String title, String initValue,
			DialogInterface.OnClickListener clickListener,final int maxLength,final String message) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View rootView = inflater.inflate(R.layout.sendnum, null);
		numberEdit = (EditText) rootView.findViewById(R.id.sendEdit);
		final TextView tipView = (TextView) rootView.findViewById(R.id.message);
		tipView.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(initValue)) {
			// The initial text is fully selected, so typing replaces it instead of appending to
			// it.
			numberEdit.setText(initValue.trim());
			numberEdit.setSelection(0, initValue.length());
		}
		// Shows how many characters are left. For example, with "5" and maxLength 10, it shows 9.
		tipView.setText(String.format("（还可输入%s个字符）", maxLength - numberEdit.length()));
		numberEdit.requestFocus();
		// The length filter stops input at maxLength characters while typing.
		numberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });
		if(maxLength > 0){
			numberEdit.addTextChangedListener(new TextWatcher() {
				long lastToastTime;
				
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				public void afterTextChanged(Editable s) {
					tipView.setText(String.format("（还可输入%s个字符）", maxLength - s.length()));
					if(s.length() > maxLength && System.currentTimeMillis() - lastToastTime > 1500){
						lastToastTime = System.currentTimeMillis();
						UiUtils.showToast(message); 
					}
				}
			});
		}
	
		Dialog dialog = UiUtils.createDialog(getActivity(), title, null, rootView,
				"确定", clickListener, this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// Hides the keyboard before dismissing, because showSoftInput opened it
						// for this field.
						hideKeyboard(numberEdit);
						dialog.dismiss();
					}
				});
		dialog.show();
		UiUtils.showSoftInput(getActivity(), numberEdit);
	}
	public void hideKeyboard(EditText textView){
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field must still be attached to a window when this
		// is called.
		imm.hideSoftInputFromWindow(textView.getWindowToken(),0);
	}
}
