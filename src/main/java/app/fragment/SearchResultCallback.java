/*
 * Puts the Gson-parsed search results into ModelShowListFragment's adapter, appending when
 * searchPageIndex is above 1 and replacing otherwise. The indicator is hidden even after a parse
 * error, and because searchModels sends only while it is gone, this lets the next search go
 * through.
 */
package app.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

 class SearchResultCallback implements RequestTask.ResultCallback {
    final ModelShowListFragment fragment;

    SearchResultCallback(ModelShowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String url, String content) {
        try {
            Gson gson = new Gson();
            ResponseBean.ModelListResponse response = gson.fromJson(content, ResponseBean.ModelListResponse.class);
            if (fragment.searchPageIndex > 1) {
                fragment.adapter.getItems().addAll(response.data);
            } else {
                fragment.adapter.setItems(response.data);
            }
            fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.loadingView.setVisibility(View.GONE);
    }
}
