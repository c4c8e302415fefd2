package app.fragment;

import com.syravel.android.app.bean.DistrictBean;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class DistrictWheelListener implements OnWheelScrollListener {

    private final ModelAppointmentFragment dialog;

    private final ArrayList provinces;
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView districtWheel;

    DistrictWheelListener(ModelAppointmentFragment dialog, ArrayList provinces,
                          WheelView provinceWheel, WheelView cityWheel,
                          WheelView districtWheel) {
        this.dialog = dialog;
        this.provinces = provinces;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.districtWheel = districtWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        dialog.addressScrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        try {
            dialog.addressScrolling = false;

            int provinceItem = provinceWheel.getCurrentItem();
            DistrictBean province = ((DistrictBean) provinces
                    .get(provinceItem));
            int cityItem = cityWheel.getCurrentItem();
            int districtItem = this.districtWheel.getCurrentItem();
            DistrictBean district = province.getDistrictBeanByIndex(cityItem)
                    .getDistrictBeanByIndex(districtItem);
            dialog.selectedDistrict = district.text;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
