/*
 * Shows one user's model card above a pull-to-refresh photo grid and loads that user's photos from
 * the server one page at a time. onActivityCreated binds the card header into the grid and then
 * starts the photo request and the card request; their callbacks fill the adapter and the card
 * views. pageIndex and listMode are shared by the refresh handlers, the tab clicks and the payment
 * flow, and each photo request reads them when it is sent, so every caller sets them before
 * calling loadPhotoList. When the server asks for payment, a confirm dialog opens; its positive
 * button pays and then reloads page one.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelAlbumDetailActivity;
import com.syravel.android.app.bean.ModelCardInfoBean;
import com.syravel.android.app.bean.ResponseBean;
import com.syravel.android.app.view.GridViewWithHeaderAndFooter;

import org.json.JSONObject;

import adapter.ModelPhotoAdapter;
import app.util2.DistrictManager;
import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

/**
 * Album tab of a user's profile: the model card and the photos of the user named by the host's
 * "userId" extra; the private photos ("更多") are shown once the viewer has paid for them.
 */
public class DetailFragment extends ModelBannerFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
    /**
     * Gray stub for loading and empty Uris, memory and disk caching, and RGB_565 to halve the
     * memory used per pixel; here it is used for the card avatar.
     */
    DisplayImageOptions photoOptions;
    @ViewInject(R.id.mGridView)
    PullToRefreshGridView gridView;
    @ViewInject(R.id.model_card_city)
    TextView cityView;
    @ViewInject(R.id.model_card_height)
    TextView heightView;
    @ViewInject(R.id.model_card_weight)
    TextView weightView;
    @ViewInject(R.id.model_card_price)
    Button priceButton;
    @ViewInject(R.id.model_card_shoes_code)
    TextView shoeCodeView;
    @ViewInject(R.id.model_card_cup)
    TextView cupView;
    @ViewInject(R.id.model_card_shoulderBreadth)
    TextView shoulderView;
    @ViewInject(R.id.model_card_b)
    TextView bustView;
    @ViewInject(R.id.model_card_w)
    TextView waistView;
    @ViewInject(R.id.model_card_h)
    TextView hipView;
    @ViewInject(R.id.model_card_avatar)
    ImageView avatarView;
    @ViewInject(R.id.model_card_list)
    TextView listTab;
    @ViewInject(R.id.model_card_more)
    TextView moreTab;
    @ViewInject(R.id.head_content)
    View headContent;
    /**
     * Taken from the host intent; it fills the userId or toUserId parameter of all three requests.
     */
    private String userId;
    ModelPhotoAdapter adapter;
    /**
     * pageIndex is the 1-based page to send next. listMode is 0 for the list tab and 1 for the
     * more tab, and is sent as isPrivate. columns is the grid's column count and also shifts
     * clicked positions past the header.
     */
    int pageIndex = 1, listMode, columns;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_model_detail_album, container, false);
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both hosts (ModelDetailActivity, ModelDetailAlbumActivity) are opened with the "userId" extra.
        userId = getActivity().getIntent().getStringExtra("userId");
        // computeImageSizes fills all three slots; slot 2 becomes the column count and slot 0 goes
        // to the photo adapter.
        int[] sizes = new int[3];
        MyApplication.computeImageSizes(getActivity(), sizes);
        columns = sizes[2];
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setNumColumns(columns);
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setHorizontalSpacing(1);
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setVerticalSpacing(1);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        View headerCardView = getActivity().getLayoutInflater().inflate(R.layout.header_model_detail_card2, null);
        // Injects the annotated fields again against the header card, so views whose ids are in
        // the card get bound; this has to happen before the requests below, because their
        // callbacks write to those views.
        ViewUtils.inject(this, headerCardView);
        // The adapter must exist before setAdapter and before loadPhotoList, whose callback writes
        // into it.
        adapter = new ModelPhotoAdapter(getActivity(), sizes[0]);
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).addHeaderView(headerCardView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnRefreshListener(this);
        photoOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.shape_gray_bg).showImageForEmptyUri(R.drawable.shape_gray_bg).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        loadPhotoList();
        loadModelCard();
        super.onActivityCreated(savedInstanceState);
    }

    void loadPhotoList() {
        loadingView.setVisibility(View.VISIBLE);
        // ownerId is sent empty, photoType is fixed at 2 and pageSize at 20. For example, the
        // second page of the more tab sends isPrivate=1&pageIndex=2&pageSize=20.
        String url = String.format("http://app.service.example:80/api/queryPhotoList.htm?userId=%s&ownerId=%s&photoType=%s&isPrivate=%s&pageIndex=%s&pageSize=%s", userId, "", 2, listMode, pageIndex, 20);
        new RequestTask(url, new RequestTask.ResultCallback() {
            public void onResult(String url, String response) {
                try {
                    ResponseBean.ModelDetailPhotoListResponse r = new Gson().fromJson(response, ResponseBean.ModelDetailPhotoListResponse.class);
                    // A positive resultCode means payment is required. A missing or non-numeric
                    // code parses as 0 and falls through to the list branches. In the payment case
                    // the adapter is not touched, so the grid keeps what it showed.
                    if (UiUtils.parseInt(r.resultCode) > 0) {
                        // private photos are locked until the user pays
                        final int payAmount = new JSONObject(response).getInt("payAmount");
                        // The only action here is paying payAmount; cancel passes no listener, so
                        // it does nothing beyond closing the dialog.
                        UiUtils.createDialog(getActivity(), "您尚未支付，无法查看私照", "您需要支付" + payAmount + "优币来查看本模特私密照片，现在是否支付？",
                                null, "确认", new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        payForPoints(payAmount);
                                    }
                                }, "取消", null).show();
                    } else if (pageIndex == 1) {
                        // Page one replaces the whole list, so after a pull-down, a tab switch or
                        // a payment the earlier pages are dropped.
                        adapter.setItems(r.data);
                    } else {
                        // Later pages are appended to the adapter's own list, which is why
                        // notifyDataSetChanged has to be called explicitly.
                        adapter.getItems().addAll(r.data);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ending the refresh outside the try lets the pull indicator reset even when
                // parsing failed.
                gridView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
            }
        }).execute();
    }

    /**
     * Pays point units to the shown user with payType 0 and an empty goods id and description. On
     * success it reloads page one, so the list the user has now paid for replaces the prompt; on
     * failure it toasts the server's message.
     */
    void payForPoints(int point) {
        loadingView.setVisibility(View.VISIBLE);
        String url = String.format("http://app.service.example:80/api/pay.htm?toUserId=%s&payType=%s&point=%s&goodsId=%s&description=%s", userId, 0, point, "", "");
        new RequestTask(url, new RequestTask.ResultCallback() {
            public void onResult(String url, String response) {
                loadingView.setVisibility(View.GONE);
                try {
                    if (ResultParser.isSuccess(response)) {
                        pageIndex = 1;
                        loadPhotoList();
                    } else {
                        UiUtils.showToast(ResultParser.getResultMessage(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Fetches the card and fills the header views. Each measurement goes through its format
     * string, cup and price fall back to dash texts, and the avatar is sized to a square.
     */
    private void loadModelCard() {
        String url = String.format("http://app.service.example:80/api/getModelCard.htm?userId=%s", userId);
        new RequestTask(url, new RequestTask.ResultCallback() {
            public void onResult(String url, String response) {
                try {
                    ModelCardInfoBean bean = new Gson().fromJson(response, ResponseBean.ModelCardInfoResponse.class).data;
                    String text = DistrictManager.getInstance(getActivity()).getDistrictText(String.valueOf(bean.city));
                    cityView.setVisibility(View.VISIBLE);
                    cityView.setText(!TextUtils.isEmpty(text) ? text : "城市：-");
                    heightView.setText(getString(R.string.model_detail_card_height, bean.height));
                    weightView.setText(getString(R.string.model_detail_card_weight, bean.weight));
                    bustView.setText(getString(R.string.model_detail_card_chest, bean.getB()));
                    waistView.setText(getString(R.string.model_detail_card_waist, bean.getW()));
                    hipView.setText(getString(R.string.model_detail_card_hip, bean.getH()));
                    shoeCodeView.setText(getString(R.string.model_detail_card_shoes_code, bean.shoesCode));
                    shoulderView.setText(getString(R.string.model_detail_card_shoulder_breadth, bean.shoulderBreadth));
                    cupView.setText(getString(R.string.model_detail_card_cup, TextUtils.isEmpty(bean.cup) ? "-" : bean.cup));
                    priceButton.setVisibility(View.VISIBLE);
                    // The price shows as ￥price/unit only when unit is set; the price value alone
                    // does not decide which text is used.
                    priceButton.setText(bean.unit != null ? String.format("￥%s/%s", bean.price, bean.unit) : "拍摄价格：-");
                    // The avatar side is two thirds of the screen width: on a 1080-pixel screen,
                    // 1080 * 2 / 3 = 720.
                    int width = MyApplication.getScreenWidth(getActivity()) * 2 / 3;
                    avatarView.getLayoutParams().width = width;
                    avatarView.getLayoutParams().height = width;
                    // The first entry of the card's photo list is used as the avatar. An empty or
                    // null list throws here and is caught below, after all the text fields have
                    // been filled.
                    imageLoader.displayImage(bean.photoList.get(0).path, avatarView, photoOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The header row takes the first `columns` positions of the grid.
        Intent intent = new Intent(getActivity(), ModelAlbumDetailActivity.class);
        // The whole loaded list is passed along with the index. With 3 columns, a tap at grid
        // position 7 sends index 4.
        intent.putExtra("list", adapter.getItems());
        intent.putExtra("position", position - columns);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        // Pull-down restarts from page one, replacing the list.
        pageIndex = 1;
        loadPhotoList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        // Pull-up asks for the next page, which is appended.
        pageIndex++;
        loadPhotoList();
    }

    @Override
    @OnClick(value = {R.id.model_card_list, R.id.model_card_more})
    public void onClick(View view) {
        // Any id other than the more tab selects list mode 0.
        listMode = view.getId() == R.id.model_card_more ? 1 : 0;
        // The page must be reset before loading, so the new mode's first page replaces the old
        // list instead of being appended to it.
        pageIndex = 1;
        listTab.setBackgroundColor(listMode == 0 ? getResources().getColor(R.color.main_color) : Color.TRANSPARENT);
        moreTab.setBackgroundColor(listMode == 1 ? getResources().getColor(R.color.main_color) : Color.TRANSPARENT);
        headContent.setVisibility(listMode == 0 ? View.VISIBLE : View.GONE);
        loadPhotoList();
    }
}
