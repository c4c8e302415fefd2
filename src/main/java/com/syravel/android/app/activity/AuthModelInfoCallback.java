/*
 * Handles the model certification status reply. It writes isPass onto the loaded user info and
 * then shows a one-button dialog chosen by that status. Each dialog's handler finishes the
 * activity. The loading view is hidden after every reply, whether or not it parsed.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;
import app.util2.UiUtils;

/**
 * 查询模特认证状态
 *
 */
class AuthModelInfoCallback implements RequestTask.ResultCallback {

	final BaseAuthActivity activity;

	AuthModelInfoCallback(BaseAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			ResponseBean.ModelInfoResponse respone = new Gson().fromJson(result,
					ResponseBean.ModelInfoResponse.class);
			// The raw isPass string is set on the object returned by loadUserInfo, and
			// saveUserInfo is not called here.
			MyApplication.loadUserInfo().isPass = respone.data.isPass;

			int isPass = UiUtils.parseInt(respone.data.isPass);
			int authType = UiUtils.parseInt(respone.data.authType);
			// 2 shows the approved dialog, 1 the already-submitted dialog and 9 the rejected
			// dialog. Any other value shows nothing and leaves the activity open.
			switch (isPass) {
			case 2:
				UiUtils.createDialog(
						activity,
						"审核已通过，请重新登录",
						null,
						null,
						"确定",
						new AuthApprovedDialogListener(this)).show();
				break;
			case 1:
				// For an authType other than 1 or 4, the message stays empty but the dialog still
				// appears.
				String msg = "";
				if (authType == 1) {
					msg = "你已经提交过模特认证";
				} else if (authType == 4) {
					msg = "你已经提交过新模认证";
				}
				UiUtils.createDialog(
						activity,
						msg,
						null,
						null, 
						"确定",
						new AuthSubmittedDialogListener(this)).show();
				break;
			case 9:
				UiUtils.createDialog(
						activity,
						"审核未通过，请重新提交审核资料",
						null,
						null,
						"确定",
						new AuthRejectedDialogListener(this)).show();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.loadingView.setVisibility(View.GONE);
	}
}
