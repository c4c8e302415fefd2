package app.fragment;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Records the city picked on the city wheel, looking it up by the current city index inside the
 * current province's list.
 */
class CityChangeListener implements OnWheelChangedListener {
    final FilterMenuFragment owner;

    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final ArrayList districts;

    CityChangeListener(FilterMenuFragment owner, ArrayList districts, WheelView provinceWheel, WheelView cityWheel) {
        this.owner = owner;
        this.districts = districts;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // owner.scrolling is set by the wheel scroll listeners during a gesture; changes are
        // skipped then and committed once when scrolling finishes.
        if (!owner.scrolling) {
            try {
                // An index outside either list throws; the catch logs it and keeps the previous
                // city.
                owner.selectedCity = ((DistrictBean) districts.get(provinceWheel.getCurrentItem())).getList().get(cityWheel.getCurrentItem());
                owner.cityName = owner.selectedCity.text;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
