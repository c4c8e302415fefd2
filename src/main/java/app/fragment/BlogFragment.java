/*
 * Shows the logged-in user's mini-blog posts in a pull-to-refresh list. A header above the list
 * holds a banner pager and the user's profile: avatar, nickname, number, fans count and auth
 * icons. onActivityCreated wires the list, header and adapter, then starts the first page request,
 * the banner load and a user-info request. User info from MyApplication is shown at once and shown
 * again when UserInfoCallback returns. pageIndex is shared with MyBlogListCallback, which replaces
 * items on page 1 and appends on later pages. Row buttons are routed through
 * MyBlogItemClickListener.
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

import com.ab.http.AbHttpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.BaseFragmentActivity;
import com.syravel.android.app.bean.AuthIcon;
import com.syravel.android.app.bean.UserInfoBean;

import adapter.ModelBlogAdapter;
import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.UiUtils;

public class BlogFragment extends ModelBannerFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	@ViewInject(R.id.model_detail_avatar)
	private ImageView avatarView;
	@ViewInject(R.id.model_detail_nick_name)
	private TextView nickNameView;
	@ViewInject(R.id.user_no)
	private TextView userNoView;
	@ViewInject(R.id.fans_count)
	private TextView fansCountView;
	@ViewInject(R.id.mListView)
	PullToRefreshListView blogList;
	@ViewInject(R.id.auth_icon_layout)
	private LinearLayout authIconLayout;
	
	/**
	 * Its item list is read and changed by MyBlogListCallback, PraiseCallback and
	 * DeleteBlogCallback.
	 */
	ModelBlogAdapter blogAdapter;
	/**
	 * Current page, starting at 1. MyBlogListCallback replaces the list when it is 1 and appends
	 * when it is higher.
	 */
	int pageIndex = 1;
	private String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_model_detail_blog, container, false);

		ViewUtils.inject(this, rootView);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		blogList.setOnItemClickListener(this);
		blogList.setOnRefreshListener(this);

		blogAdapter = new ModelBlogAdapter(getActivity());
		blogAdapter.showDelete = true;

		View headerView = getActivity().getLayoutInflater().inflate(R.layout.header_model_detail, null);
		// A second injection pass binds the fields whose IDs are in the header layout. The pass in
		// onCreateView only searched rootView.
		ViewUtils.inject(this, headerView);
		ListView refreshableView = blogList.getRefreshableView();
		// The header is added before setAdapter, because on older Android versions ListView
		// rejects addHeaderView once an adapter is set.
		refreshableView.addHeaderView(headerView);
		initViewPager(headerView);
		blogList.setAdapter(blogAdapter);

		userId = MyApplication.getLoginUserId();

		blogAdapter.setActionListener(new MyBlogItemClickListener(this));
		// Built before showUserInfo below, which uses it to load the auth icons.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_gray_bg).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loadBlogs();

		loadBanners(1);

		showUserInfo(MyApplication.loadUserInfo());

		requestUserInfo();

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Restarts from page 1, so the callback replaces the adapter's items rather than appending to
	 * them.
	 */
	public void reloadBlogs() {
		pageIndex = 1;
		loadBlogs();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	protected DisplayImageOptions displayOptions;

	/**
	 * Does nothing for a null bean. The auth icon row is cleared before being rebuilt as 20dp
	 * squares, so repeated calls (cached info, then fetched info) do not leave duplicate icons.
	 */
	public void showUserInfo(UserInfoBean bean) {
		if (bean != null) {
			imageLoader.displayImage(bean.avatar, avatarView, roundedOptions);
			// The avatar top sits at half the screen width minus half of 90dp. For example, a 1080
			// px screen at 3x density gives 540 - 270/2 = 405 px.
			int marginTop = MyApplication.screenWidth / 2 - UiUtils.dpToPx(getActivity(), 90.0F) / 2;
			avatarView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
			int marginLeft = UiUtils.dpToPx(getActivity(), 25.0F);
			params.setMargins(marginLeft, marginTop, 0, 0);

			nickNameView.setText(bean.nickName);
			userNoView.setText(getString(R.string.model_detail_no, bean.userId));
			fansCountView.setText(getString(R.string.model_detail_fans_count, bean.fansCount));
			authIconLayout.removeAllViews();
			if (bean.authIconList != null) {
				int size = UiUtils.dpToPx(getActivity(), 20.0F);
				for (AuthIcon icon : bean.authIconList) {
					ImageView image = new ImageView(getActivity());
					authIconLayout.addView(image, size, size);
					imageLoader.displayImage(icon.path, image, displayOptions);
				}
			}
		}
	}

	/**
	 * Asks for the logged-in user's profile, leaving nickname and login name empty.
	 * UserInfoCallback parses the reply and calls showUserInfo.
	 */
	private void requestUserInfo() {
		String format = "http://api.photo-host.example:80/mtp/queryUser.htm?userId=%s&nickName=%s&loginName=%s";
		String url = String.format(format, MyApplication.getLoginUserId(), "", "");
		RequestTask requestTask = new RequestTask(url, new UserInfoCallback(this));
		requestTask.execute();
	}

	/**
	 * Creates the activity's loading indicator and the HTTP helper on first use only, shows the
	 * indicator, then requests page pageIndex at 20 posts per page. MyBlogListCallback hides the
	 * indicator in onFinish.
	 */
	private void loadBlogs() {
		// The indicator is stored on the hosting BaseFragmentActivity, and this fragment keeps the
		// same instance.
		if (loadingView == null) {
			((BaseFragmentActivity) getActivity()).loadingView = ProgressHelper.showActivityIndicator(getActivity());
			loadingView = ((BaseFragmentActivity) getActivity()).loadingView;
		}

		if (httpUtil == null) {
			httpUtil = AbHttpUtil.getInstance(getActivity());
		}

		loadingView.setVisibility(View.VISIBLE);
		String format = "http://api.photo-host.example:80/mtp/getMiniBlogList.htm?userId=%s&pageIndex=%s&pageSize=%s";
		String url = String.format(format, userId, pageIndex, 20);
		httpUtil.get(url, new MyBlogListCallback(this));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		loadBlogs();
	}

	/**
	 * pageIndex is raised before the load, so MyBlogListCallback sees a value above 1 and appends
	 * the new page.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		loadBlogs();
	}
}
