/*
 * Keeps the address picker's scroll state and chosen district in the owning
 * ModelAppointmentFragment. A starting scroll raises the fragment's addressScrolling flag. A
 * finished scroll clears the flag and uses the three wheels' positions to walk the provinces list
 * down to one DistrictBean, whose text becomes selectedDistrict.
 */
package app.fragment;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class DistrictWheelListener implements OnWheelScrollListener {

    private final ModelAppointmentFragment fragment;

    private final ArrayList provinces;
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView districtWheel;

    DistrictWheelListener(ModelAppointmentFragment fragment, ArrayList provinces,
                          WheelView provinceWheel, WheelView cityWheel,
                          WheelView districtWheel) {
        this.fragment = fragment;
        this.provinces = provinces;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.districtWheel = districtWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        fragment.addressScrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        try {
            fragment.addressScrolling = false;

            // Each wheel position picks a child of the level above. For example, positions 2, 0
            // and 3 give provinces item 2, then its city 0, then that city's district 3. Any
            // exception on the way is printed, and selectedDistrict keeps its old value.
            int provinceItem = provinceWheel.getCurrentItem();
            DistrictBean province = ((DistrictBean) provinces
                    .get(provinceItem));
            int cityItem = cityWheel.getCurrentItem();
            int districtItem = this.districtWheel.getCurrentItem();
            DistrictBean district = province.getDistrictBeanByIndex(cityItem)
                    .getDistrictBeanByIndex(districtItem);
            fragment.selectedDistrict = district.text;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
