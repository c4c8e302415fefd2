/*
 * Reacts to a change on the district wheel when no drag is in progress. It walks the province,
 * city and district indexes down the districts tree and stores the chosen district's name and id
 * on the activity. No wheel is refilled, because districts are the last level.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class DistrictWheelScrollListener implements OnWheelChangedListener {

	final BaseAuthActivity activity;
	private final ArrayList districts;
	private final WheelView provinceView, cityView;

	DistrictWheelScrollListener(BaseAuthActivity activity,
			ArrayList districts, WheelView provinceView, WheelView cityView,
			WheelView districtView) {
		this.activity = activity;
		this.districts = districts;
		this.provinceView = provinceView;
		this.cityView = cityView;
		this.districtView = districtView;
	}

	/**
	 * This field is declared after the constructor, but Java still lets the constructor assign it
	 * because it is a final instance field.
	 */
	private final WheelView districtView;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!activity.isScrolling) {
			try {
				// getDistrictBeanByIndex is called twice: first on the province to get the city,
				// then on that city to get the district.
				DistrictBean bean = ((DistrictBean) districts
						.get(provinceView.getCurrentItem()))
						.getDistrictBeanByIndex(cityView.getCurrentItem())
						.getDistrictBeanByIndex(districtView.getCurrentItem());
				activity.districtName = bean.text;
				activity.districtId = bean.lid;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
