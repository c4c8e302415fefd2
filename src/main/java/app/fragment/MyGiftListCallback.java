/*
 * Loads the JSON reply of a gift list request into the gift fragment's adapter, then hides the
 * loading view.
 */
package app.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class MyGiftListCallback implements RequestTask.ResultCallback {
    final GiftFragment fragment;

    MyGiftListCallback(GiftFragment giftFragment) {
        fragment = giftFragment;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            ResponseBean.ModelDetailGiftListResponse rsp = new Gson().fromJson(result, ResponseBean.ModelDetailGiftListResponse.class);
            fragment.giftAdapter.setItems(rsp.data);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so the loading view is hidden even when parsing or setItems
        // fails.
        fragment.loadingView.setVisibility(View.GONE);
    }
}
