/*
 * Shows the logged-in user's received gifts in a four-column pull-to-refresh grid, below a header
 * with a banner pager and the user's profile. onActivityCreated adds the header, sets the adapter,
 * calls loadBanners(6), and fetches the gifts in a single request of up to 1000. It then shows the
 * stored user info and requests fresh info, which GiftUserInfoCallback passes back to
 * showUserInfo. MyGiftListCallback handles the gift reply.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.syravel.android.app.bean.AuthIcon;
import com.syravel.android.app.bean.UserInfoBean;
import com.syravel.android.app.view.GridViewWithHeaderAndFooter;

import adapter.ModelGiftAdapter;
import app.util2.RequestTask;
import app.util2.UiUtils;

public class GiftFragment extends ModelBannerFragment {
	@ViewInject(R.id.model_detail_avatar)
	private ImageView avatarView;
	@ViewInject(R.id.model_detail_nick_name)
	private TextView nickNameView;
	@ViewInject(R.id.user_no)
	private TextView userNoView;
	@ViewInject(R.id.fans_count)
	private TextView fansCountView;
	@ViewInject(R.id.auth_icon_layout)
	private LinearLayout authIconLayout;
	
	@ViewInject(R.id.mGridView)
	private PullToRefreshGridView giftGrid;

	private String userId;

	ModelGiftAdapter giftAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_model_detail_gift, container, false);

		ViewUtils.inject(this, rootView);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.header_model_detail, null);
		// Binds the fields whose IDs are in the header layout. The injection in onCreateView only
		// searched rootView.
		ViewUtils.inject(this, headerView);

		userId = MyApplication.getLoginUserId();
		// The cast relies on the grid's refreshable view being a GridViewWithHeaderAndFooter,
		// because a plain GridView has no addHeaderView.
		GridViewWithHeaderAndFooter refreshableView = (GridViewWithHeaderAndFooter) giftGrid.getRefreshableView();
		refreshableView.addHeaderView(headerView);
		initViewPager(headerView);
		giftAdapter = new ModelGiftAdapter(getActivity());
		giftGrid.setAdapter(giftAdapter);
		refreshableView.setHorizontalSpacing(UiUtils.dpToPx(getActivity(), 4.0F));
		refreshableView.setNumColumns(4);

		loadBanners(6);

		loadGifts();

		// Built after the loads start but before showUserInfo, its only user here.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_gray_bg).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		showUserInfo(MyApplication.loadUserInfo());

		requestUserInfo();

		super.onActivityCreated(savedInstanceState);
	}

	protected DisplayImageOptions displayOptions;

	/**
	 * Does nothing for null. The avatar gets a left margin of 25dp and a top margin of half the
	 * screen width minus 45dp; on a 720 px screen at 2x this is 360 - 90 = 270 px. The auth icons
	 * are cleared first, so repeated calls don't stack them.
	 */
	public void showUserInfo(UserInfoBean bean) {
		if (bean != null) {
			imageLoader.displayImage(bean.avatar, avatarView, roundedOptions);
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
	 * This field is private and nothing here changes it, so loadGifts always asks for page 1.
	 */
	private int pageIndex = 1;

	/**
	 * Queries the logged-in user's profile with an empty nickname and login name.
	 * GiftUserInfoCallback shows the result.
	 */
	private void requestUserInfo() {
		String format = "http://api.photo-host.example:80/mtp/queryUser.htm?userId=%s&nickName=%s&loginName=%s";
		String url = String.format(format, MyApplication.getLoginUserId(), "", "");
		RequestTask requestTask = new RequestTask(url, new GiftUserInfoCallback(this));
		requestTask.execute();
	}

	/**
	 * Shows the inherited loadingView, which this method does not create, then requests up to 1000
	 * gifts for userId in one page.
	 */
	public void loadGifts() {
		loadingView.setVisibility(View.VISIBLE);
		String format = "http://api.photo-host.example:80/mtp/queryMyGift.htm?userId=%s&pageIndex=%s&pageSize=%s";
		String url = String.format(format, userId, pageIndex, 1000);
		RequestTask requestTask = new RequestTask(url, new MyGiftListCallback(this));
		requestTask.execute();
	}
}
