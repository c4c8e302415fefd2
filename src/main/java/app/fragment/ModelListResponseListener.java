/*
 * Applies the model-list reply to ModelShowListFragment. The JSON is parsed with Gson, then
 * appended to the adapter's items when pageIndex is above 1 or used to replace them on page 1. The
 * loading indicator is hidden and the pull-to-refresh animation is ended on both success and
 * failure. A parse error or HTTP failure steps pageIndex back when it is above 1.
 */
package app.fragment;

import android.view.View;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

class ModelListResponseListener extends AbStringHttpResponseListener {
    final ModelShowListFragment fragment;

    ModelListResponseListener(ModelShowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            Gson gson = new Gson();
            ResponseBean.ModelListResponse response = gson.fromJson(content, ResponseBean.ModelListResponse.class);
            if (fragment.pageIndex > 1) {
                fragment.adapter.getItems().addAll(response.data);
            } else {
                fragment.adapter.setItems(response.data);
            }
            fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed pull-up leaves the page to be asked for again.
            if (fragment.pageIndex > 1) fragment.pageIndex--;
        }
        // This runs after both a good parse and a parse error, so the grid always leaves its
        // refreshing state.
        fragment.loadingView.setVisibility(View.GONE);
        fragment.gridView.onRefreshComplete();
        super.onSuccess(statusCode, content);
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        if (fragment.pageIndex > 1) fragment.pageIndex--;
        fragment.loadingView.setVisibility(View.GONE);
        fragment.gridView.onRefreshComplete();
        super.onFailure(statusCode, content, error);
    }

    @Override
    public void onFinish() {
        fragment.loadingView.setVisibility(View.GONE);
        super.onFinish();
    }
}
