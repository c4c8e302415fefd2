package app.fragment;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Marks a province scroll gesture in owner.scrolling and commits the selection only when the
 * wheel settles, so the city wheel is refilled once per gesture.
 */
class ProvinceScrollListener implements OnWheelScrollListener {
    final FilterMenuFragment owner;

    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final ArrayList districts;

    ProvinceScrollListener(FilterMenuFragment owner, ArrayList districts, WheelView provinceWheel, WheelView cityWheel) {
        this.owner = owner;
        this.districts = districts;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {
        owner.scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        // Cleared first so later change events from programmatic updates are handled by
        // ProvinceChangeListener again.
        owner.scrolling = false;
        owner.selectedProvince = (DistrictBean) districts.get(provinceWheel.getCurrentItem());
        owner.provinceName = owner.selectedProvince.text;
        owner.populateCityWheel(cityWheel, owner.selectedProvince);
    }
}
