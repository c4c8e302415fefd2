/*
 * Completes a memo save. On success it shows an add or edit toast, returns the saved memo as the
 * "bean" extra with RESULT_OK, and closes the activity. Otherwise it toasts the server's message.
 */
package com.syravel.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class MemoSaveCallback implements RequestTask.ResultCallback {

	final MemoActivity activity;

	MemoSaveCallback(MemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			if (ResultParser.isSuccess(result)) {
				ResponseBean.MemoBeanResponse response = new Gson().fromJson(result,
						ResponseBean.MemoBeanResponse.class);
				// An empty memoId means the memo had no id before saving, so the toast reports an
				// add rather than an edit.
				if (TextUtils.isEmpty(activity.memoId)) {
					UiUtils.showToast("增加成功！");
				} else {
					UiUtils.showToast("修改成功！");
				}
				Intent intent = new Intent();
				intent.putExtra("bean", response.data);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				UiUtils.showToast(ResultParser.getResultMessage(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This still runs after finish, so the indicator is hidden on every path.
		activity.loadingView.setVisibility(View.GONE);
	}
}
