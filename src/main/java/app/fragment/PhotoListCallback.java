/*
 * Applies the album photo list reply to ModelAlbumFragment. A positive resultCode leaves the list
 * alone: payAmount is read from the raw JSON and a confirm dialog offers payment through
 * PayConfirmListener. Otherwise page 1 replaces the items and later pages append. The refresh
 * state and loading view are reset on every path.
 */
package app.fragment;

import android.app.Dialog;
import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;
import app.util2.UiUtils;

import org.json.JSONObject;

class PhotoListCallback implements RequestTask.ResultCallback {
	PhotoListCallback(ModelAlbumFragment owner) {
		this.owner = owner;
	}

	final ModelAlbumFragment owner;

	@Override
	public void onResult(String url, String response) {
		try {
			Gson gson = new Gson();
			ResponseBean.ModelDetailPhotoListResponse r = gson.fromJson(response, ResponseBean.ModelDetailPhotoListResponse.class);
			int resultCode = UiUtils.parseInt(r.resultCode);
			if (resultCode > 0) {
				// private photos are locked until the user pays
				JSONObject jo = new JSONObject(response);
				int payAmount = jo.getInt("payAmount");
				
				Dialog alertDialog = UiUtils.createDialog(owner.getActivity(), "您尚未支付，无法查看私照", "您需要支付" + payAmount + "优币来查看本模特私密照片，现在是否支付？",
						null, "确认", new PayConfirmListener(this, payAmount), "取消", null);
				alertDialog.show();
			} else {
				if (owner.pageIndex == 1) {
					owner.adapter.setItems(r.data);
					if (owner.listMode == 1) {
						// In list mode 1, only the first page gets a null placeholder at index 0,
						// so the adapter must accept a null item there. Later pages append after
						// it.
						owner.adapter.getItems().add(0, null);
					}
				} else {
					owner.adapter.getItems().addAll(r.data);
				}
				owner.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.gridView.onRefreshComplete();
		owner.loadingView.setVisibility(View.GONE);
	}
}
