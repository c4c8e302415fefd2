/*
 * Reacts to a change on the province wheel when no drag is in progress. The selected province's
 * name and id go to the activity, and the city wheel is refilled from that province.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class ProvinceWheelScrollListener implements OnWheelChangedListener {

	final BaseAuthActivity activity;
	private final ArrayList districts;
	private final WheelView provinceView, cityView;

	ProvinceWheelScrollListener(BaseAuthActivity activity, ArrayList districts,
			WheelView provinceView, WheelView cityView) {
		this.activity = activity;
		this.districts = districts;
		this.provinceView = provinceView;
		this.cityView = cityView;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!activity.isScrolling) {
			// Unlike the city and district listeners, there is no try here, so an index outside
			// districts throws out of onChanged.
			DistrictBean bean = (DistrictBean) districts
					.get(provinceView.getCurrentItem());
			activity.provinceName = bean.text;
			activity.provinceId = bean.lid;
			activity.updateWheel(cityView, bean);
		}
	}
}
