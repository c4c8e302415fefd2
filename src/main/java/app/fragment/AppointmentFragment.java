/*
 * Shows the appointment tab of a service detail screen: the shared header, the service name as
 * shooting address, a date picked from a dialog, and an hours field, then submits them as one
 * request. Clicking the date opens a picker. Its AppointmentDateListener writes dateMillis and
 * dateView back into this fragment. Submitting depends on the host's shared loading view. The view
 * is shown before the request and hidden again by AppointmentSubmitCallback, so a second tap while
 * it is visible sends nothing.
 */
package app.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import app.util2.RequestTask;

public class AppointmentFragment extends BaseServiceFragment {
    long dateMillis;
    @ViewInject(R.id.header_content)
    private FrameLayout headerContainer;
    @ViewInject(R.id.shoot_address)
    private TextView addressView;
    @ViewInject(R.id.shoot_date)
    TextView dateView;
    @ViewInject(R.id.shoot_hours)
    private EditText hoursInput;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_scene_service_appointment, container, false);
        ViewUtils.inject(this, rootView);
        // Tab 3 makes updateTabs highlight the third tab and stops the base onClick from reopening
        // it.
        selectedTab = 3;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            // addView throws if headerView already has a parent; the catch logs that and still
            // lets super.onActivityCreated run.
            headerContainer.addView(headerView);
            addressView.setText(serviceBean.name);
            updateTabs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @OnClick({R.id.shoot_date, R.id.submit_btn})
    public void onClick(View view) {
    	String appointDate;
        switch (view.getId()) {
            case R.id.shoot_date:
                Calendar newCalendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), new AppointmentDateListener(this, newCalendar),
                        newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.submit_btn:
                appointDate = dateView.getText().toString();
                String address = addressView.getText().toString();
                String hours = hoursInput.getText().toString();

                // A visible loading view means a request is still in flight, so this check drops
                // repeated taps.
                if (loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                    new RequestTask(String.format("http://service.example:80/mtp/submitServiceApply.htm?serviceId=%s&appointType=2&appointDate=%s&shootContent=&shootScene=&priceWork=&shootMode=&shootStyle=&shootLocation=%s&shootNumber=&shootHours=%s",
                            serviceBean.id, encodeParam(appointDate),
                                encodeParam(address), encodeParam(hours)), new AppointmentSubmitCallback(this)).execute();
                }
                break;
        }
        // Passes every click to the base class; only tab ids act there, so the two ids above fall
        // through with no effect.
        super.onClick(view);
    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
