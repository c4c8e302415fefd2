/*
 * Tracks drags on the province wheel. Starting a drag sets the shared isScrolling flag; finishing
 * clears it, applies the final province and refills the city wheel.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class ProvinceWheelScrollStateListener implements
		OnWheelScrollListener {

	final BaseAuthActivity activity;
	private final ArrayList districts;
	private final WheelView provinceView, cityView;

	ProvinceWheelScrollStateListener(BaseAuthActivity activity,
			ArrayList districts, WheelView provinceView,
			WheelView cityView) {
		this.activity = activity;
		this.districts = districts;
		this.provinceView = provinceView;
		this.cityView = cityView;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		activity.isScrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The flag is cleared before the lookup. With no try around it, a failing lookup still
		// leaves the flag false but the exception propagates.
		activity.isScrolling = false;
		DistrictBean bean = (DistrictBean) districts
				.get(provinceView.getCurrentItem());
		activity.provinceName = bean.text;
		activity.provinceId = bean.lid;
		activity.updateWheel(cityView, bean);
	}
}
