/*
 * Handles the notice-list reply from the HTTP library. The response data is a map of groups, and
 * every group's items are flattened into one list that becomes the adapter's contents. onFinish
 * hides the loading view.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

class NoticeListCallback extends AbStringHttpResponseListener {

    final NoticeActivity activity;

    NoticeListCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            Gson gson = new Gson();
            ResponseBean.AdListResponse resultResponse = gson.fromJson(content, ResponseBean.AdListResponse.class);
            ArrayList list = new ArrayList();
            HashMap data = resultResponse.data;
            // The order follows the map's key iteration, so this code sets no group order.
            for (String k : (Set<String>) data.keySet()) {
                // Each value is cast to Collection. A value of another type throws
                // ClassCastException, which the catch absorbs, and the adapter then keeps its old
                // items.
                Collection beanList = (Collection) data.get(k);
                list.addAll(beanList);
            }
            this.activity.adapter.setItems(list);
            this.activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, content);
    }

    @Override
    public void onFinish() {
        // The loading view is hidden in onFinish rather than onSuccess, so hiding it does not
        // depend on the reply parsing.
        activity.loadingView.setVisibility(View.GONE);
        super.onFinish();
    }
}
