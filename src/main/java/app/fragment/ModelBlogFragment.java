/*
 * Shows a model's profile header, a banner pager and a paged blog list inside a pull-to-refresh
 * list. onCreateView inflates and binds the layout. onActivityCreated then wires the listeners,
 * attaches the injected header, reads the user id and profile from the hosting
 * ModelDetailActivity, and starts the blog, banner and profile loads. Pull gestures change
 * pageIndex and request that page, and a BlogListCallback holding this fragment handles the
 * response.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.ModelBlogAdapter;
import app.util2.UiUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelDetailActivity;
import com.syravel.android.app.bean.AuthIcon;
import com.syravel.android.app.bean.ModelBean;

public class ModelBlogFragment extends ModelBannerFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private String userId;
    @ViewInject(R.id.auth_icon_layout)
    private LinearLayout authIconLayout;
    protected DisplayImageOptions imageOptions;
    @ViewInject(R.id.model_detail_avatar)
    private ImageView avatarView;
    @ViewInject(R.id.model_detail_nick_name)
    private TextView nickNameView;
    @ViewInject(R.id.user_no)
    private TextView userNoView;
    @ViewInject(R.id.fans_count)
    private TextView fansCountView;
    @ViewInject(R.id.mListView)
    PullToRefreshListView blogListView;
    ModelBlogAdapter adapter;
    /**
     * Page number sent with each blog request; pull-down resets it to 1 and pull-up raises it by
     * one.
     */
    int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_model_detail_blog, container, false);
        // Binds the annotated fields against the root layout. blogListView must be bound here,
        // because onActivityCreated uses it before the header is injected.
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        blogListView.setOnItemClickListener(this);
        blogListView.setOnRefreshListener(this);
        adapter = new ModelBlogAdapter(getActivity());

        View header = getActivity().getLayoutInflater().inflate(
                R.layout.header_model_detail, null);
        // The second injection binds annotated fields against the header view before showModelInfo
        // fills them.
        ViewUtils.inject(this, header);
        // The header is added before setAdapter runs a few steps below, the order that older
        // ListView versions require.
        blogListView.getRefreshableView().addHeaderView(header);
        initViewPager(header);

        blogListView.setAdapter(adapter);
        // userId must be set before loadBlogs formats it into the request.
        userId = ((ModelDetailActivity) getActivity()).userId;
        adapter.setActionListener(new BlogItemClickListener(this));

        // Used for the auth icons: it shows a gray placeholder while loading, caches in memory and
        // on disk, and decodes to RGB_565 at 2 bytes per pixel. It is built before showModelInfo,
        // which reads it.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_gray_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        loadBlogs();
        loadBanners(1);
        showModelInfo();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    // 用模特资料填充列表头部：头像、昵称、编号、粉丝数和认证图标
    public void showModelInfo() {
        // Nothing is filled in while the activity has no profile bean.
        ModelBean bean = ((ModelDetailActivity) getActivity()).userBean;
        if (bean != null) {
            imageLoader.displayImage(bean.avatar, avatarView, roundedOptions);
            // The avatar's top margin comes from the screen width. With a width of 1080 and
            // dpToPx(90) giving 270, the margin is 540 - 135 = 405 px. The left margin is 25dp.
            int margin = MyApplication.screenWidth / 2 - UiUtils.dpToPx(getActivity(), 90) / 2;
            avatarView.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) avatarView.getLayoutParams()).setMargins(UiUtils.dpToPx(getActivity(), 25), margin, 0, 0);
            nickNameView.setText(bean.nickName);
            userNoView.setText(getString(R.string.model_detail_no, bean.userId));
            fansCountView.setText(getString(R.string.model_detail_fans_count, bean.fansCount));
            // The text fields are already set, so a missing icon list only skips the icons.
            if (bean.authIconList == null) {
                return;
            }
            int iconSize = UiUtils.dpToPx(getActivity(), 20);
            // Adds one 20dp-square ImageView per icon to authIconLayout and loads each image with
            // imageOptions.
            for (AuthIcon icon : bean.authIconList) {
                ImageView imageView = new ImageView(getActivity());
                authIconLayout.addView(imageView, iconSize, iconSize);
                imageLoader.displayImage(icon.path, imageView, imageOptions);
            }
        }
    }

    private void loadBlogs() {
        String freshUrl = "http://app.service.example:80/api/getMiniBlogList.htm?userId=%s&pageIndex=%s&pageSize=%s";
        // The page size is fixed at 20; userId and pageIndex fill the other two placeholders.
        String url = String.format(freshUrl, userId, pageIndex, 20);
        loadingView.setVisibility(View.VISIBLE);
        httpUtil.get(url, new BlogListCallback(ModelBlogFragment.this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        loadBlogs();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number rises before loading, so the first pull-up after the initial load asks
        // for page 2.
        pageIndex++;
        loadBlogs();
    }

}
