/*
 * Shows a model's profile header, banner and gift grid. The header layout is inflated, bound
 * through injection, added above a 4-column grid and used as the banner container. Profile data
 * comes from the host ModelDetailActivity's userBean and gifts from a single large page request.
 * Tapping a gift opens its detail screen with the model's user id.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelDetailActivity;
import com.syravel.android.app.activity.MyGiftDetailActivity;
import com.syravel.android.app.bean.AuthIcon;
import com.syravel.android.app.bean.ModelBean;
import com.syravel.android.app.bean.ModelDetailGiftBean;
import com.syravel.android.app.view.GridViewWithHeaderAndFooter;

import adapter.ModelGiftAdapter;
import app.util2.RequestTask;
import app.util2.UiUtils;

public class ModelGiftFragment extends ModelBannerFragment implements AdapterView.OnItemClickListener {

    protected DisplayImageOptions iconOptions;

    @ViewInject(R.id.model_detail_avatar)
    private ImageView avatar;
    @ViewInject(R.id.model_detail_nick_name)
    private TextView nickName;
    @ViewInject(R.id.user_no)
    private TextView userNo;
    @ViewInject(R.id.fans_count)
    private TextView fansCount;
    @ViewInject(R.id.auth_icon_layout)
    private LinearLayout authIconLayout;
    @ViewInject(R.id.mGridView)
    PullToRefreshGridView gridView;

    ModelGiftAdapter adapter;
    private String userId;
    private int pageIndex = 1;

    public ModelGiftFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_model_detail_gift, container, false);
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Injecting against the header binds annotated fields to views found in it, because the
        // pass in onCreateView only searched rootView.
        View header = getActivity().getLayoutInflater().inflate(R.layout.header_model_detail, null);
        ViewUtils.inject(this, header);
        // The host must be a ModelDetailActivity; its userId drives the gift query and is passed
        // on to the gift detail screen.
        userId = ((ModelDetailActivity) getActivity()).userId;
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).addHeaderView(header);
        // The banner dots and pages are built here from imageUrls, before loadBanners requests any
        // ad images.
        initViewPager(header);
        adapter = new ModelGiftAdapter(getActivity());
        gridView.setAdapter(adapter);
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setHorizontalSpacing(UiUtils.dpToPx(getActivity(), 4));
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setNumColumns(4);
        gridView.setOnItemClickListener(this);
        loadBanners(1);
        // iconOptions must exist before showModelInfo, which uses it for the auth icons.
        iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_gray_bg).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        loadGiftList();
        showModelInfo();
        super.onActivityCreated(savedInstanceState);
    }

    public void showModelInfo() {
        // Nothing is shown when the host has no userBean yet.
        ModelBean bean = ((ModelDetailActivity) getActivity()).userBean;
        if (bean != null) {
            imageLoader.displayImage(bean.avatar, avatar, roundedOptions);
            int w = MyApplication.screenWidth;
            // The top margin puts the middle of a 90dp span on the banner's bottom edge at half
            // the screen width. For example, width 1080 px at 3 px/dp gives 540 - 270/2 = 405 px.
            int top = w / 2 - UiUtils.dpToPx(getActivity(), 90) / 2;
            avatar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
            avatarParams.setMargins(UiUtils.dpToPx(getActivity(), 25), top, 0, 0);
            nickName.setText(bean.nickName);
            userNo.setText(getString(R.string.model_detail_no, bean.userId));
            fansCount.setText(getString(R.string.model_detail_fans_count, bean.fansCount));
            if (bean.authIconList != null) {
                // Each auth icon gets a new 20dp square ImageView appended to the layout.
                int px = UiUtils.dpToPx(getActivity(), 20);
                for (AuthIcon icon : bean.authIconList) {
                    ImageView imageView = new ImageView(getActivity());
                    authIconLayout.addView(imageView, px, px);
                    imageLoader.displayImage(icon.path, imageView, iconOptions);
                }
            }
        }
    }


    public void loadGiftList() {
        loadingView.setVisibility(View.VISIBLE);
        // Requests page pageIndex with pageSize 1000, so the gifts come back in one page;
        // GiftListCallback then replaces the adapter items.
        String url = String.format("http://app.service.example:80/api/queryMyGift.htm?userId=%s&pageIndex=%s&pageSize=%s", userId, pageIndex, 1000);
        new RequestTask(url, new GiftListCallback(this)).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Positions count the header as one row of 4 cells, so position 6 maps to gift index
            // 2; out-of-range indexes throw and are only logged.
            ModelDetailGiftBean bean = adapter.getItems().get(position - 4);
            Intent intent = new Intent(getActivity(), MyGiftDetailActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("userId", userId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
