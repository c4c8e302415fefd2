/*
 * Shows a model card header above a paged photo grid and lets the user upload photos. Photos load
 * through loadPhotoList, whose request reads the shared pageIndex and listMode fields. Pull-down
 * resets to page 1, pull-up advances the page, and the two header tabs switch listMode. In
 * listMode 1 a tap at grid position 3 opens a camera or gallery sheet. The result comes back in
 * onActivityResult and passes through uploadPhotoFile and requestQiniuToken to uploadWithToken,
 * which needs uploadToken already set.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelAlbumDetailActivity;
import com.syravel.android.app.view.GridViewWithHeaderAndFooter;

import adapter.ModelPhotoAdapter;
import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.UiUtils;
import upload.ImageUploader;

import java.io.File;
import java.util.Calendar;

public class ModelAlbumFragment extends ModelBannerFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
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
    private TextView listTab;
    @ViewInject(R.id.model_card_more)
    private TextView moreTab;
    private String userId;
    private View headerCardView;
    ModelPhotoAdapter adapter;
    /**
     * pageIndex is the 1-based page sent with each photo query; listMode is sent as isPrivate,
     * with 0 for the list tab and 1 for the more tab.
     */
    int pageIndex = 1, listMode, tokenRetryCount;
    /**
     * cameraPath must be set before a 3023 result arrives; uploadToken is read by uploadWithToken
     * at call time.
     */
    String cameraPath, uploadToken;
    private int spacing, columnWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_model_detail_album, container, false);
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The logged-in user id is sent as userId in the photo and card queries and as toUserId in
        // payForPoints.
        userId = MyApplication.getLoginUserId();
        spacing = UiUtils.dpToPx(getActivity(), 4);
        int[] sizes = new int[3];
        // computeImageSizes fills the array; index 0 is used as the column width handed to the
        // adapter and index 2 as the grid's column count.
        MyApplication.computeImageSizes(getActivity(), sizes);
        columnWidth = sizes[0];
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setNumColumns(sizes[2]);
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setHorizontalSpacing(1);
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setVerticalSpacing(1);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        headerCardView = getActivity().getLayoutInflater().inflate(R.layout.header_model_detail_card2, null);
        // A second injection pass binds annotated fields to views found in the header layout,
        // because the pass in onCreateView only searched rootView.
        ViewUtils.inject(this, headerCardView);
        adapter = new ModelPhotoAdapter(getActivity(), columnWidth);
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).addHeaderView(headerCardView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnRefreshListener(this);
        ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setOnItemLongClickListener(new AlbumLongClickListener(this));
        photoOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.shape_gray_bg).showImageForEmptyUri(R.drawable.shape_gray_bg).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        loadPhotoList();
        loadModelCard();
        super.onActivityCreated(savedInstanceState);
    }

    void loadPhotoList() {
        loadingView.setVisibility(View.VISIBLE);
        // Example: listMode 1 on page 3 gives isPrivate=1&pageIndex=3&pageSize=20, with photoType
        // fixed at 2 and ownerId empty; PhotoListCallback handles the reply.
        String url = String.format("http://app.service.example:80/api/queryPhotoList.htm?userId=%s&ownerId=%s&photoType=%s&isPrivate=%s&pageIndex=%s&pageSize=%s", userId, "", 2, listMode, pageIndex, 20);
        new RequestTask(url, new PhotoListCallback(this)).execute();
    }

    void payForPoints(int point) {
        loadingView.setVisibility(View.VISIBLE);
        // Pays the given points to the logged-in user's own id with payType 0 and empty goods and
        // description; ReloadCallback handles the reply.
        String url = String.format("http://app.service.example:80/api/pay.htm?toUserId=%s&payType=%s&point=%s&goodsId=%s&description=%s", userId, 0, point, "", "");
        new RequestTask(url, new ReloadCallback(this)).execute();
    }

    private void loadModelCard() {
        String url = String.format("http://app.service.example:80/api/getModelCard.htm?userId=%s", userId);
        new RequestTask(url, new CardInfoCallback(this)).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Positions count the header as 3 cells. In listMode 1, position 3 opens the photo
            // sheet; any other tap opens the detail screen at position - 3, so position 5 shows
            // list index 2.
            if (listMode == 1 && position == 3) {
                showPhotoPicker();
            } else {
                Intent intent = new Intent(getActivity(), ModelAlbumDetailActivity.class);
                intent.putExtra("list", adapter.getItems());
                intent.putExtra("position", position - 3);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled. 3021 delivers a URI that is resolved to a file path. 3022
        // carries a path extra that skips the size check and goes straight to the token request
        // with a progress dialog. 3023 reuses cameraPath.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3021:
                    Uri uri = intent.getData();
                    String path = UiUtils.getPathFromUri(getActivity(), uri);
                    uploadPhotoFile(path);
                    break;
                case 3022:
                    final String clipPath = intent.getStringExtra("path");
                    requestQiniuToken(clipPath);
                    ProgressHelper.show(getActivity(), "上传中...");
                    break;
                case 3023:
                    uploadPhotoFile(cameraPath);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    void uploadPhotoFile(String path) {
        try {
            // A null path throws here and is caught below, so nothing is uploaded.
            long fileSize = new File(path).length();
            // Files over 2 MiB (2,097,152 bytes) go to SaveImageTask on a new thread. For example,
            // a 3,000,000-byte file takes that path, while a 1,500,000-byte file requests a token
            // directly.
            if (fileSize > 2 * 1024 * 1024) {
                new Thread(new SaveImageTask(this, path)).start();
            } else {
                requestQiniuToken(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void uploadWithToken(String path, ImageUploader uploader) {
        // The key joins the login user id with the current time in milliseconds.
        String key = String.format("%s_photo_%sId", MyApplication.getLoginUserId(), Calendar.getInstance().getTimeInMillis());
        uploader.upload(path, key, uploadToken, new UploadPhotoListCallback(this), null);
    }

    private void requestQiniuToken(final String path) {
        // Null or empty paths are ignored; the printed size is only logged and does not change the
        // request.
        if (!TextUtils.isEmpty(path)) {
            File photoFile = new File(path);
            long fileSize = photoFile.length();
            System.out.println("filesize = " + fileSize);
            new RequestTask("http://app.service.example:80/api/getQiNiuToken.htm", new UploadTokenCallback(this, path)).execute();
        }
    }

    private void showPhotoPicker() {
        UiUtils.showActionSheet(getActivity(), "选照片", null, null,
                "照相机拍照", new CameraClickListener(this),
                "从照片库选择", new GalleryClickListener(this),
                "取消", null).show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        // Pull-down restarts paging at 1, while pull-up below advances it before loading, so pages
        // go 1, 2, 3 until the next reset.
        pageIndex = 1;
        loadPhotoList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        pageIndex++;
        loadPhotoList();
    }

    @Override
    @OnClick(value = {R.id.model_card_list, R.id.model_card_more})
    public void onClick(View view) {
        // Both tabs reset paging to 1 and leave edit mode. The list tab (listMode 0) shows the
        // header content and its hint. The more tab (listMode 1) hides that content and sets
        // adapter.inModelCard.
        switch (view.getId()) {
            case R.id.model_card_list:
                listMode = 0;
                pageIndex = 1;
                headerCardView.findViewById(R.id.head_content).setVisibility(View.VISIBLE);
                ((TextView) headerCardView.findViewById(R.id.head_title)).setText("点击“更多”可上传照片，长按照片可编辑与替换");
                listTab.setBackgroundColor(getResources().getColor(R.color.main_color));
                moreTab.setBackgroundColor(Color.TRANSPARENT);
                adapter.editable = false;
                adapter.inModelCard = false;
                loadPhotoList();
                break;
            case R.id.model_card_more:
                listMode = 1;
                pageIndex = 1;
                loadPhotoList();
                moreTab.setBackgroundColor(getResources().getColor(R.color.main_color));
                ((TextView) headerCardView.findViewById(R.id.head_title)).setText("长按照片可编辑与替换");
                listTab.setBackgroundColor(Color.TRANSPARENT);
                headerCardView.findViewById(R.id.head_content).setVisibility(View.GONE);
                adapter.editable = false;
                adapter.inModelCard = true;
                break;
        }
    }

}
