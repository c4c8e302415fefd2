/*
 * Puts one attributes entry into the application-wide cache under the index given when the
 * listener was built.
 */
package com.syravel.android.app.activity;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.bean.ResponseBean;

class AttributesResponseListener extends
		AbStringHttpResponseListener {

	final MainGroupActivity activity;
	private final int index;

	AttributesResponseListener(MainGroupActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		try {
			ResponseBean.AttributesResponse respone = new Gson().fromJson(content,
					ResponseBean.AttributesResponse.class);
			// The same index selects the entry from the reply and keys it in the cache. A parse
			// failure is logged before put runs, so nothing is stored.
			MyApplication.attributesCache.put(index, respone.data.get(index));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, content);
	}
}
