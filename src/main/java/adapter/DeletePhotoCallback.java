/*
 * Handles the server reply to a photo delete request started by DeletePhotoClickListener. On
 * success it removes the photo from the adapter, reached through the owner chain, and refreshes
 * the list. Otherwise it shows a failure toast.
 */
package adapter;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

import com.syravel.android.app.bean.ModelDetailPhotoBean;

class DeletePhotoCallback implements RequestTask.ResultCallback {
    final DeletePhotoClickListener owner;
    private final ModelDetailPhotoBean photo;

    DeletePhotoCallback(DeletePhotoClickListener owner, ModelDetailPhotoBean photo) {
        this.owner = owner;
        this.photo = photo;
    }

    @Override
    public void onResult(String url, String json) {
        try {
            if (ResultParser.isSuccess(json)) {
                // 删除成功
                this.owner.owner.adapter.items.remove(photo);
                this.owner.owner.adapter.notifyDataSetChanged();
            } else {
                UiUtils.showToast("删除失败！");
            }
        } catch (Exception e) {
            // A parse error is printed and the list is left as it was.
            e.printStackTrace();
        }

    }
}
