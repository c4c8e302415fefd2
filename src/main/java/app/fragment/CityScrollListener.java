package app.fragment;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Brackets a city wheel scroll gesture with owner.scrolling so CityChangeListener ignores the
 * intermediate steps, then reads the settled province and city indices once and stores that city
 * and its name on the owner.
 */
class CityScrollListener implements OnWheelScrollListener {
    final FilterMenuFragment owner;

    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final ArrayList districts;

    CityScrollListener(FilterMenuFragment owner, ArrayList districts, WheelView provinceWheel, WheelView cityWheel) {
        this.owner = owner;
        this.districts = districts;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {
        // The flag is shared with the province listeners, so during this gesture their change
        // handler skips its updates too.
        owner.scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        owner.scrolling = false;
        // Failures in the lookup are only logged and leave the previous selection.
        try {
            owner.selectedCity = ((DistrictBean) districts.get(provinceWheel.getCurrentItem())).getList().get(cityWheel.getCurrentItem());
            owner.cityName = owner.selectedCity.text;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
