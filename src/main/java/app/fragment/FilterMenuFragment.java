/*
 * Builds a filter panel for searching models by style tags, age group, gender and city, and
 * submits the choices as one search request whose reply goes to ModelListCallback. Style labels
 * are inflated as buttons into a flow group, and a button counts as selected when its view tag is
 * Boolean true, which getSelectedStyles reads back at submit time. A separate province/city picker
 * with two wheels is inflated once and shown in a dialog created on first use. The four wheel
 * listeners each receive this fragment, the province list and both wheels, and populateCityWheel
 * refills the city wheel and sets the city fields.
 */
package app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.DistrictBean;
import com.syravel.android.app.view.MyViewGroup;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import app.util2.DistrictManager;
import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.UiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

public class FilterMenuFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private View rootView;
    @ViewInject(R.id.style_layout)
    private LinearLayout styleLayout;
    @ViewInject(R.id.style)
    private MyViewGroup styleGroup;
    @ViewInject(R.id.age_layout)
    private RadioGroup ageGroup;
    @ViewInject(R.id.sex_layout)
    private RadioGroup sexGroup;
    @ViewInject(R.id.age_adult)
    private RadioButton adultButton;
    @ViewInject(R.id.age_child)
    private RadioButton childButton;

    @ViewInject(R.id.sex_man)
    private RadioButton manButton;
    @ViewInject(R.id.sex_woman)
    private RadioButton womanButton;

    @ViewInject(R.id.address)
    private TextView addressView;

    /**
     * Inflated once and reused as the dialog's content, so the wheels keep their positions each
     * time the dialog is reopened.
     */
    private View addressPickerView;
    /**
     * Null until the address field is first tapped; the OK and Cancel buttons live inside the
     * picker it shows, so they can only be pressed once it exists.
     */
    private Dialog addressDialog;
    /**
     * One entry per inflated style button, in label order; cleared at the start of
     * addStyleButtons.
     */
    ArrayList<View> styleViews = new ArrayList<>();
    boolean scrolling = false;
    String provinceName;
    String cityName;
    /**
     * Submit sends selectedCity.lid only when both this and selectedCity are non-null; otherwise
     * the city parameter is empty.
     */
    DistrictBean selectedProvince;
    DistrictBean selectedCity;
    /**
     * The label text itself is what gets joined into the style parameter, so changing a label
     * changes the query value sent.
     */
    private static final String[] styleTags = {"欧美", "韩式", "街头", "性感", "英伦", "日系", "民族", "复古", "文艺",
            "OL风", "店主风", "休闲", "运动", "淑女", "甜美", "可爱", "大码", "中老年", "其他", "All"};
    /**
     * Acts as a busy flag: submit sends a request only while this view is GONE.
     */
    View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_model_show_menu, container, false);
        ViewUtils.inject(this, rootView);
        addressPickerView = inflater.inflate(R.layout.choose_two, null);
        ViewUtils.inject(this, addressPickerView);
        // Created up front and hidden at once so that the first submit sees GONE and goes through.
        loadingView = ProgressHelper.showActivityIndicator(getActivity());
        loadingView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        addStyleButtons(styleTags, styleLayout, styleGroup);
        // Listeners are attached before the defaults are checked, so setChecked triggers
        // onCheckedChanged and the default adult and woman buttons get their selected colours.
        ageGroup.setOnCheckedChangeListener(this);
        sexGroup.setOnCheckedChangeListener(this);
        adultButton.setChecked(true);
        womanButton.setChecked(true);
        // Needs addressPickerView, which onCreateView inflates before this lifecycle step.
        setupAddressPicker(addressPickerView);
        super.onActivityCreated(savedInstanceState);
    }

    public void setupAddressPicker(View view) {
        // Names are copied in list order, so province wheel index i corresponds to list.get(i).
        ArrayList<DistrictBean> list = DistrictManager.getInstance(getActivity()).getDistrictList();
        String[] provinces = new String[list.size()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = list.get(i).text;
        }

        WheelView provinceWheel = findWheel(R.id.wheelview1);
        WheelView cityWheel = findWheel(R.id.wheelview2);

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(getActivity(), provinces);
        adapter.setTextSize(18);
        adapter.setTextColor(getResources().getColor(R.color.textcolor_1));
        provinceWheel.setViewAdapter(adapter);
        provinceWheel.setVisibleItems(5);
        // All four listeners get the same province list and both wheels, so each can read or
        // change either wheel.
        provinceWheel.addChangingListener(new ProvinceChangeListener(this, list, provinceWheel, cityWheel));
        provinceWheel.addScrollingListener(new ProvinceScrollListener(this, list, provinceWheel, cityWheel));
        cityWheel.addChangingListener(new CityChangeListener(this, list, provinceWheel, cityWheel));
        cityWheel.addScrollingListener(new CityScrollListener(this, list, provinceWheel, cityWheel));

        // These buttons come from the picker layout and route to this fragment's onClick.
        Button okButton = (Button) view.findViewById(R.id.okBtn);
        Button cancelButton = (Button) view.findViewById(R.id.cancelBtn);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Fills the city wheel from the province's sub-list and starts at the middle entry: 5 cities
     * start at index 2, 4 cities also at index 2, and an empty list at index 0 with both city
     * fields set to null.
     */
    void populateCityWheel(WheelView view, DistrictBean province) {
        String[] cities = new String[province.getList().size()];
        for (int i = 0; i < cities.length; i++) {
            cities[i] = province.getList().get(i).text;
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(getActivity(), cities);
        adapter.setTextSize(18);
        adapter.setTextColor(getResources().getColor(R.color.textcolor_1));
        view.setViewAdapter(adapter);
        view.setCurrentItem(cities.length / 2);
        // No change event fires when the middle index equals the old one, so the city is set here.
        selectedCity = cities.length > 0 ? province.getList().get(cities.length / 2) : null;
        cityName = selectedCity != null ? selectedCity.text : null;
    }

    private WheelView findWheel(int resId) {
        return (WheelView) addressPickerView.findViewById(resId);
    }

    /**
     * Inflates one button per label and gives each a FilterTagClickListener holding the button,
     * its text view and the whole label array. HeightAdjustRunnable is posted so it runs after the
     * group has laid out the new children.
     */
    private void addStyleButtons(String[] styles, LinearLayout styleLayout, MyViewGroup styleGroup) {
        styleViews.clear();
        for (int i = 0; i < styles.length; i++) {
            String style = styles[i];
            View propertyView = getActivity().getLayoutInflater().inflate(R.layout.property_btn1, null);
            TextView propertyTxt = (TextView) propertyView.findViewById(R.id.property_value);
            propertyTxt.setText(style);
            styleGroup.addView(propertyView);
            styleViews.add(propertyView);
            propertyTxt.setOnClickListener(new FilterTagClickListener(this, propertyView, propertyTxt, styles));
        }
        styleGroup.post(new HeightAdjustRunnable(this, styleLayout, styleGroup));
    }

    /**
     * Walks the group's children in order and joins the text of each child whose tag is Boolean
     * true with commas: selected buttons A, B and C give "A,B,C", and none selected gives an empty
     * string. Children with a null tag are skipped; any exception ends the walk and returns what
     * was joined so far.
     */
    private String getSelectedStyles(MyViewGroup styleGroup) {
        StringBuffer styleBuffer = new StringBuffer();
        try {
            for (int i = 0; i < styleGroup.getChildCount(); i++) {
                View styleView = styleGroup.getChildAt(i);
                if (styleView.getTag() != null && (Boolean) styleView.getTag()) {
                    TextView styleText = (TextView) styleView.findViewById(R.id.property_value);
                    if (styleBuffer.length() > 0) {
                        styleBuffer.append(",");
                    }
                    styleBuffer.append(styleText.getText().toString());
                }
            }
        } catch (Exception e) {
        }
        return styleBuffer.toString();
    }

    /**
     * Only recolours: the checked button of each pair gets white text and the other gets
     * textcolor_2. Any id other than man's counts as woman, and any id other than adult's counts
     * as child.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (radioGroup.getId() == R.id.sex_layout) {
            if (id == manButton.getId()) {
                womanButton.setTextColor(getResources().getColor(R.color.textcolor_2));
                manButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                womanButton.setTextColor(getResources().getColor(R.color.white));
                manButton.setTextColor(getResources().getColor(R.color.textcolor_2));
            }
        } else if (radioGroup.getId() == R.id.age_layout) {
            if (id == adultButton.getId()) {
                childButton.setTextColor(getResources().getColor(R.color.textcolor_2));
                adultButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                childButton.setTextColor(getResources().getColor(R.color.white));
                adultButton.setTextColor(getResources().getColor(R.color.textcolor_2));
            }
        }
    }

    @Override
    @OnClick({R.id.submit_btn, R.id.address})
    public void onClick(View view) {
        // Handles the picker's OK and Cancel buttons as well as the submit and address views bound
        // by the OnClick annotation.
        switch (view.getId()) {
            case R.id.cancelBtn:
                addressDialog.dismiss();
                break;
            case R.id.okBtn:
                //修改地址
                if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
                    addressView.setText(cityName);
                } else if (!TextUtils.isEmpty(provinceName)) {
                    addressView.setText(provinceName);
                }
                addressDialog.dismiss();
                break;
            case R.id.submit_btn: {
                String city = "";
                if (selectedProvince != null && selectedCity != null) {
                    city = selectedCity.lid;
                }
                // Age is sent as 1 for adult and 2 for child, gender as 0 for man and 1 for woman.
                int age = adultButton.isChecked() ? 1 : 2;
                int sex = manButton.isChecked() ? 0 : 1;
                String style = getSelectedStyles(styleGroup);
                try {
                    // The joined labels contain non-ASCII text and commas, so they are URL-encoded
                    // as UTF-8; if encoding threw, the raw string would be kept.
                    style = URLEncoder.encode(style, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                // A visible indicator means a search is already out, so the tap is ignored.
                if (loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                    // Asks for page 1 with a page size of 1000, so the whole result is expected in
                    // one reply.
                    String url = String.format("http://app.example:80/mtp/advancedModelSearch.htm?city=%s&age=%s&gender=%s&style=%s&pageIndex=1&pageSize=1000",
                            city, age, sex, style);
                    new RequestTask(url, new ModelListCallback(this)).execute();
                }
                break;
            }
            case R.id.address:
                // Built on first use and sized to the screen width minus 20dp by 200dp high; later
                // taps show the same dialog again.
                if (addressDialog == null) {
                    addressDialog = new Dialog(getActivity(), R.style.Dialog);
                    addressDialog.setContentView(addressPickerView);
                    addressDialog.getWindow().setLayout(MyApplication.screenWidth - UiUtils.dpToPx(getActivity(), 20.0F), UiUtils.dpToPx(getActivity(), 200.0F));
                    addressDialog.show();
                } else {
                    addressDialog.show();
                }
                break;
        }
    }
}
