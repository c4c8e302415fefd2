/*
 * Tracks drags on the district wheel. Starting a drag sets the activity's isScrolling flag;
 * finishing clears it and reads the district under the selected province and city into
 * districtName and districtId. The province, city and district change listeners all check this one
 * flag, so a drag on any wheel mutes all three.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class DistrictWheelScrollStateListener implements OnWheelScrollListener {

	final BaseAuthActivity activity;
	private final ArrayList districts;
	private final WheelView cityView, districtView;
	private final WheelView provinceView;

	DistrictWheelScrollStateListener(BaseAuthActivity activity,
			ArrayList districts, WheelView provinceView, WheelView cityView,
			WheelView districtView) {
		this.activity = activity;
		this.districts = districts;
		this.provinceView = provinceView;
		this.cityView = cityView;
		this.districtView = districtView;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		activity.isScrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		try {
			// The flag is cleared inside the try but before the lookup, so it is reset even when
			// the lookup throws.
			activity.isScrolling = false;

			DistrictBean bean = ((DistrictBean) districts.get(provinceView.getCurrentItem()))
					.getDistrictBeanByIndex(cityView.getCurrentItem())
					.getDistrictBeanByIndex(districtView.getCurrentItem());

			activity.districtName = bean.text;
			activity.districtId = bean.lid;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
