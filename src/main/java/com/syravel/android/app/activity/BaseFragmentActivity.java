/*
 * Base for fragment-hosting activities: on create, it obtains the shared AbHttpUtil and adds a
 * loading view that stays GONE until a subclass shows it.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ab.http.AbHttpUtil;

import app.util2.ProgressHelper;

/**
 * fragment基本父类
 */
public class BaseFragmentActivity extends FragmentActivity {

	public AbHttpUtil httpUtil;
	public View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取http请求 实例化
		httpUtil = AbHttpUtil.getInstance(this);
		loadingView = ProgressHelper.showActivityIndicator(this);
		loadingView.setVisibility(View.GONE);
	}

}
