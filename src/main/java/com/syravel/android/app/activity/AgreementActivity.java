/*
 * Shows the user agreement under a middle title. The left title button closes the screen, and
 * every click is passed on to the base activity's handler.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		// Injection must follow setContentView, because it looks up the annotated ids in the
		// content just set.
		ViewUtils.inject(this);
		setMiddleTitle(getString(R.string.agreement_title));
	}

	@Override
	@OnClick({ R.id.title_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
		super.onClick(v);
	}
}
