/*
 * Adds user-info loading and a three-level province, city and district picker to the base
 * activity. initDistrictChooser inflates the picker view and fills the province wheel from
 * DistrictManager's list. It also attaches changing and scrolling listener objects that receive
 * this activity, the list and the wheels. updateWheel refills the city or district wheel from a
 * bean and writes the chosen names and ids into the shared fields; a city refill cascades into the
 * district wheel. initDistrictChooser must run before updateWheel, because wheel lookups go
 * through chooseView; showMyDialog then displays any content view in one reused dialog.
 */
package com.syravel.android.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import app.util2.DistrictManager;
import app.util2.RequestTask;
import app.util2.UiUtils;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class BaseAuthActivity extends BaseActivity {

	/**
	 * Selected names start empty and ids start null until a wheel update assigns them.
	 */
	protected String provinceName = "", cityName = "", districtName = "";
	protected View chooseView;
	protected String provinceId, cityId, districtId;
	protected Dialog dialog;
	protected boolean chosen = false;
	boolean isScrolling;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	// 初始化用户信息
	public void loadUserInfo() {
		// Shows the loading view before the request; only the logged-in user id is filled in,
		// while nickName and loginName are sent empty.
		loadingView.setVisibility(View.VISIBLE);
		String url = String.format("http://app.photo-api.example:80/api/queryUser.htm?userId=%s&nickName=%s&loginName=%s",
				MyApplication.getLoginUserId(), "", "");
		RequestTask requestTask = new RequestTask(url,
				new AuthModelInfoCallback(this));
		requestTask.execute();
	}

	// 初始化省市区三级联动
	public void initDistrictChooser() {
		chooseView = this.getLayoutInflater().inflate(R.layout.choose_three,
				null);
		// Binds this activity's annotated members against the inflated picker view rather than the
		// activity's content.
		ViewUtils.inject(this, chooseView);

		ArrayList<DistrictBean> manager = DistrictManager.getInstance(this)
				.getDistrictList();
		// Province labels keep list order, so province wheel index i corresponds to
		// manager.get(i).
		String[] pNames = new String[manager.size()];
		for (int i = 0; i < pNames.length; i++) {
			pNames[i] = manager.get(i).text;
		}

		WheelView provinceWheel = findWheel(R.id.province);
		WheelView cityWheel = findWheel(R.id.city);
		WheelView districtWheel = findWheel(R.id.district);

		ArrayWheelAdapter provinceAdapter = new ArrayWheelAdapter<String>(this,
				pNames);
		provinceAdapter.setTextSize(18);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.setVisibleItems(5);

		provinceWheel.addChangingListener(new ProvinceWheelScrollListener(this, manager,
				provinceWheel, cityWheel));
		provinceWheel.addScrollingListener(new ProvinceWheelScrollStateListener(this, manager,
				provinceWheel, cityWheel));
		cityWheel.addChangingListener(new CityWheelScrollListener(this, manager,
				provinceWheel, cityWheel, districtWheel));
		cityWheel.addScrollingListener(new CityWheelScrollStateListener(this, manager,
				provinceWheel, cityWheel, districtWheel));
		districtWheel.addChangingListener(new DistrictWheelScrollListener(this, manager,
				provinceWheel, cityWheel, districtWheel));
		districtWheel.addScrollingListener(new DistrictWheelScrollStateListener(this,
				manager, provinceWheel, cityWheel, districtWheel));

		Button okBtn = (Button) chooseView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) chooseView.findViewById(R.id.cancelBtn);
		// OK and Cancel both route to this activity's onClick, which subclasses override.
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * 设置市区列表
	 */
	void updateWheel(WheelView wheel, DistrictBean bean) {

		// 地区
		String[] names = new String[bean.getList().size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = bean.getList().get(i).text;
		}

		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this,
				names);
		adapter.setTextSize(18);
		wheel.setViewAdapter(adapter);
		// Starts at the middle entry, e.g. 7 entries selects index 3. An empty list selects 0.
		wheel.setCurrentItem(names.length / 2);
		// No change event fires when the middle index stays the same, so the middle entry is taken here.
		DistrictBean middle = bean.getList().get(names.length / 2);
		// A city refill cascades: the district wheel is refilled from the middle city's children.
		// Any other wheel is treated as the district wheel.
		if (wheel.getId() == R.id.city) {
			cityName = middle.text;
			cityId = middle.lid;
			updateWheel(findWheel(R.id.district), middle);
		} else {
			districtName = middle.text;
			districtId = middle.lid;
		}
	}

	private WheelView findWheel(int resId) {
		return (WheelView) chooseView.findViewById(resId);
	}

	public void showMyDialog(View contentView) {
		// The dialog is created once and reused; each call replaces its content. Each call also
		// sets the width to the screen width minus UiUtils.dpToPx(20) and the height to
		// UiUtils.dpToPx(200).
		if (dialog == null) {
			dialog = new Dialog(this, R.style.Dialog);
		}
		dialog.setContentView(contentView);
		dialog.getWindow().setLayout(
				MyApplication.screenWidth - UiUtils.dpToPx(BaseAuthActivity.this, 20),
				UiUtils.dpToPx(BaseAuthActivity.this, 200));
		dialog.show();
		dialog.show();
	}
}
