/*
 * Handles the server reply to a photo move request that PrivacyConfirmListener started. On success
 * it takes the photo out of the adapter reached through owner.listener and refreshes the list.
 * Otherwise it shows a failure toast.
 */
package adapter;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

import com.syravel.android.app.bean.ModelDetailPhotoBean;

class MovePhotoCallback implements RequestTask.ResultCallback {

    private final ModelDetailPhotoBean photo;
    final PrivacyConfirmListener owner;

    MovePhotoCallback(PrivacyConfirmListener owner, ModelDetailPhotoBean photo) {
        this.owner = owner;
        this.photo = photo;
    }

    @Override
    public void onResult(String url, String json) {
        try {
            if (ResultParser.isSuccess(json)) {
                // 移动成功
                this.owner.listener.adapter.items.remove(this.photo);
                this.owner.listener.adapter.notifyDataSetChanged();
            } else {
                UiUtils.showToast("移动失败！");
            }
        } catch (Exception e) {
            // A parse failure only prints, and the photo stays in the list.
            e.printStackTrace();
        }
    }
}
