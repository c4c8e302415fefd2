/*
 * Parses a user-info reply with Gson and passes its data to GiftFragment.showUserInfo, which
 * ignores null. A failed parse is only logged.
 */
package app.fragment;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class GiftUserInfoCallback implements RequestTask.ResultCallback {
	GiftUserInfoCallback(GiftFragment owner) {
		this.owner = owner;
	}

	final GiftFragment owner;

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
