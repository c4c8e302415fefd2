/*
 * Reacts to a change on the city wheel when no drag is in progress. It looks up the selected city
 * under the selected province, stores its name and id on the activity, and refills the district
 * wheel from it.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CityWheelScrollListener implements OnWheelChangedListener {

	final BaseAuthActivity activity;
	private final ArrayList districts;
	private final WheelView provinceView, cityView, districtView;

	CityWheelScrollListener(BaseAuthActivity activity, ArrayList districts,
			WheelView provinceView, WheelView cityView, WheelView districtView) {
		this.activity = activity;
		this.districts = districts;
		this.provinceView = provinceView;
		this.cityView = cityView;
		this.districtView = districtView;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// isScrolling is set by the scroll-state listeners, so changes during a drag are skipped
		// and the final position is applied when scrolling finishes.
		if (!activity.isScrolling) {
			try {
				// districts holds province beans, and each province's getList holds its cities.
				// For example, province index 2 with city index 0 picks the first city of the
				// third province.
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
}
