/*
 * Builds the appointment form, puts the shared header into its container and marks tab 3 as
 * selected. A date tap opens a picker whose listener writes the date view. A submit tap
 * URL-encodes every field and sends one GET with appointType 1 and the service id, guarded by the
 * loading view. Every click is then passed to the superclass handler.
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

/**
 * Third tab of the photography service: the booking form of appointType 1 (date, content, scene,
 * pricing, mode, style, location and number), submitted as a service apply.
 */
public class ShootFragment extends BaseServiceFragment {
    @ViewInject(R.id.header_content)
    private FrameLayout headerContainer;
    @ViewInject(R.id.shoot_date)
    TextView dateView;
    @ViewInject(R.id.photo_content)
    private EditText contentInput;
    @ViewInject(R.id.photo_scene)
    private EditText sceneInput;
    @ViewInject(R.id.pay_type)
    private EditText priceWorkInput;
    @ViewInject(R.id.shoot_type)
    private EditText modeInput;
    @ViewInject(R.id.style)
    private EditText styleInput;
    @ViewInject(R.id.shoot_address)
    private EditText locationInput;
    @ViewInject(R.id.shoot_number)
    private EditText numberInput;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_shoot_service_appointment, container, false);
        ViewUtils.inject(this, rootView);
        // selectedTab is set before the view is returned, so it is already in place when
        // updateTabs runs in onActivityCreated.
        selectedTab = 3;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Adding a header that already has a parent throws; the failure is printed and the form
        // still shows.
        try {
            headerContainer.addView(headerView);
            updateTabs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @OnClick({R.id.shoot_date, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shoot_date:
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), new ShootDateListener(this),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.submit_btn:
                // A visible loading view means a submit is already running, so further taps send
                // nothing until the view is hidden again.
                if (loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                    // shootHours is sent empty. serviceBean has to be loaded before a submit,
                    // because its id goes into the query.
                    new RequestTask(String.format("http://service.example:80/mtp/submitServiceApply.htm?serviceId=%s&appointType=1&appointDate=%s&shootContent=%s&shootScene=%s&priceWork=%s&shootMode=%s&shootStyle=%s&shootLocation=%s&shootNumber=%s&shootHours=",
                            serviceBean.id, encodeParam(dateView), encodeParam(contentInput), encodeParam(sceneInput),
                            encodeParam(priceWorkInput), encodeParam(modeInput), encodeParam(styleInput),
                            encodeParam(locationInput), encodeParam(numberInput)), new AppointmentSubmitCallback(this)).execute();
                }
                break;
        }
        // The superclass sees every click, including the date and submit clicks handled above.
        super.onClick(view);
    }

    /**
     * Encodes a view's text as UTF-8 for use as a query value, so 'a b&c' becomes 'a+b%26c'. UTF-8
     * is always supported, so the checked exception is only rewrapped as an unchecked one.
     */
    private static String encodeParam(TextView input) {
        try {
            return URLEncoder.encode(input.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
