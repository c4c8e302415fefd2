/*
 * Parses a user-info reply into a UserInfoResponse and hands its data to
 * BlogFragment.showUserInfo, which skips null. Any parse or display exception is printed and
 * dropped.
 */
package app.fragment;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class UserInfoCallback implements RequestTask.ResultCallback {
	UserInfoCallback(BlogFragment owner) {
		this.owner = owner;
	}

	final BlogFragment owner;

	@Override
	public void onResult(String url, String response) {
		try {
			Gson gson = new Gson();
			ResponseBean.UserInfoResponse r = gson.fromJson(response, ResponseBean.UserInfoResponse.class);
			owner.showUserInfo(r.data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
