/*
 * Tracks drags on the city wheel. Starting a drag sets the activity's shared isScrolling flag,
 * which mutes the change listeners. Finishing clears it and applies the final city, then refills
 * the district wheel.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class CityWheelScrollStateListener implements OnWheelScrollListener {

	final BaseAuthActivity activity;
	private final ArrayList districts;
	private final WheelView provinceView, cityView, districtView;

	CityWheelScrollStateListener(BaseAuthActivity activity,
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
		// The flag is cleared before the lookup, so it is back to false even if the lookup throws.
		activity.isScrolling = false;
		try {
			// If an index is out of range or a list is missing, the error is logged and the city
			// and district wheel keep their earlier values.
			DistrictBean bean = ((DistrictBean) districts
					.get(provinceView.getCurrentItem())).getList().get(
					cityView.getCurrentItem());
			activity.cityName = bean.text;
			activity.cityId = bean.lid;
			activity.updateWheel(districtView, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
