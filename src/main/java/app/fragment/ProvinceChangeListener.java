package app.fragment;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Keeps the province selection in step with the wheel; changes fire on every step, so it only acts
 * when owner.scrolling is false, meaning no scroll gesture is under way.
 */
class ProvinceChangeListener implements OnWheelChangedListener {
    final FilterMenuFragment owner;

    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final ArrayList districts;

    ProvinceChangeListener(FilterMenuFragment owner, ArrayList districts, WheelView provinceWheel, WheelView cityWheel) {
        this.owner = owner;
        this.districts = districts;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // While scrolling, ProvinceScrollListener sets scrolling true and does this work once on
        // finish instead.
        if (!owner.scrolling) {
            owner.selectedProvince = (DistrictBean) districts.get(provinceWheel.getCurrentItem());
            owner.provinceName = owner.selectedProvince.text;
            owner.populateCityWheel(cityWheel, owner.selectedProvince);
        }
    }
}
