/*
 * Parses the gift list response and replaces the gift fragment's adapter contents with it, then
 * hides the loading view.
 */
package app.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class GiftListCallback implements RequestTask.ResultCallback {
    final ModelGiftFragment owner;

    GiftListCallback(ModelGiftFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String url, String body) {
        try {
            ResponseBean.ModelDetailGiftListResponse response = new Gson().fromJson(body, ResponseBean.ModelDetailGiftListResponse.class);
            owner.adapter.setItems(response.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is outside the try, so a malformed body still clears the loading view and the
        // adapter keeps its old items.
        owner.loadingView.setVisibility(View.GONE);
    }
}
