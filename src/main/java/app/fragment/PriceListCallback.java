package app.fragment;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

/**
 * Parses a price list reply into BaseServiceItemListResponse and gives its data to the fragment's
 * adapter; a parse error or null reply is logged and leaves the list as it was.
 */
class PriceListCallback implements RequestTask.ResultCallback {
    final PriceFragment owner;

    PriceListCallback(PriceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            ResponseBean.BaseServiceItemListResponse response = new Gson().fromJson(result, ResponseBean.BaseServiceItemListResponse.class);
            owner.adapter.setItems(response.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
