/*
 * Abstract service-detail screen with tabbed fragments; subclasses supply tabTags and the
 * case-list and price-list URLs. onCreate only sets the layout. initData then binds views, reads
 * the BaseServiceBean from the "bean" extra, shows its name as the title and opens the tab at
 * currentTab - 1. showTab hides every existing tab fragment and shows, or creates and adds, the
 * selected one in a single transaction. createFragment pairs each tag's index with a fragment
 * class.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.BaseServiceBean;

import app.fragment.AppointmentFragment;
import app.fragment.PriceFragment;
import app.fragment.ShootFragment;
import app.fragment.SimpleServiceFragment;

/**
 * 服务首页相关
 *
 */
public abstract class BaseServiceDetailActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	protected LinearLayout.LayoutParams layoutParams;
	protected TextView titleText;
	protected TextView leftText;
	protected TextView rightText;
	protected ImageView leftImage;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions imageOptions;

	/**
	 * Set by subclasses before initData; tag i pairs with fragmentClasses[i], and tags are
	 * compared ignoring case.
	 */
	public String[] tabTags;
	/**
	 * One-based. showTab receives currentTab - 1.
	 */
	protected int currentTab = 1;
	private Class<?>[] fragmentClasses = {SimpleServiceFragment.class, PriceFragment.class,ShootFragment.class};

	protected FragmentManager fragmentManager;

	public abstract String getCaseListUrl();
	
	public abstract String getPriceListUrl();
	// 服务详情对应的bean
	protected BaseServiceBean serviceBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_service_detail);
	}
	
	/**
	 * Any exception, such as a missing "bean" extra or unset tabTags, is printed, and the
	 * remaining steps are skipped.
	 */
	protected void initData(){
		try {
			ViewUtils.inject(this);
			fragmentManager = getSupportFragmentManager();
			serviceBean = (BaseServiceBean) getIntent().getSerializableExtra("bean");
			TextView title = (TextView) findViewById(R.id.middle_title);
			title.setText(serviceBean.name);
			findViewById(R.id.title_left).setOnClickListener(this);

			showTab(currentTab - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
		}
	}
	
	public void showTab(int position) {
		String selTag = tabTags[position];

		FragmentTransaction selefragTransac = fragmentManager.beginTransaction();

		for (int i = 0; i < tabTags.length; i++) {
			String tag = tabTags[i];
			Fragment fragment = fragmentManager.findFragmentByTag(tag);

			// Every existing tab fragment is hidden, including the selected one; the branch below
			// shows it again within the same transaction.
			if (null != fragment) {
				// 如果已经存在此fragment，不用再次添加
				selefragTransac.hide(fragment);
			}

			if (selTag.equalsIgnoreCase(tag)) {
				// A missing fragment is added under its tag so that later findFragmentByTag calls
				// find it.
				if (null == fragment) {
					// 此fragment还不存在，需创建并添加
					selefragTransac.add(R.id.content, createFragment(tag), tag);
				} else {
					// 此fragment已经存在
					selefragTransac.attach(fragment);
					selefragTransac.show(fragment);
				}
			}
		}
		selefragTransac.commit();
	}

	private Fragment createFragment(String tag) {
		for (int i = 0; i < tabTags.length; i++) {
			if (tag.equalsIgnoreCase(tabTags[i])) {
				Class<?> c = fragmentClasses[i];
				// Slot 2 is always replaced: ShootFragment for ShootServiceDetailActivity and
				// AppointmentFragment otherwise, so fragmentClasses[2] is never used directly.
				if(i==2){//第三个 为服务馆摄影 对应fragment不同
					if (this instanceof ShootServiceDetailActivity) {
						c = ShootFragment.class;
					}else {
						c = AppointmentFragment.class;
					}
				}
				return Fragment.instantiate(this, c.getName(), null);
			}
		}
		// Null when no tag matches.
		return null;
	}
}
