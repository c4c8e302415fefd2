/*
 * Handles taps on a photo cell's move text and delete button by showing a confirmation dialog.
 * Confirming hands the photo to PrivacyConfirmListener for a move or to DeletePhotoClickListener
 * for a delete. The cancel button gets no listener, and any other view id is ignored.
 */
package adapter;

import android.view.View;

import app.util2.UiUtils;

import com.syravel.android.app.R;
import com.syravel.android.app.bean.ModelDetailPhotoBean;

class PhotoActionListener implements View.OnClickListener {
    /**
     * Package-private so PrivacyConfirmListener can reach the adapter's inModelCard through this
     * listener.
     */
    final ModelPhotoAdapter         adapter;
    private final ModelDetailPhotoBean photo;

    PhotoActionListener(ModelPhotoAdapter adapter, ModelDetailPhotoBean photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bottom_info:
            UiUtils.createDialog(this.adapter.activity, "确认", "是否要转移本照片？", null, "确认转移",
                new PrivacyConfirmListener(this, this.photo), "取消", null).show();
            break;
        case R.id.delete_btn:
            UiUtils.createDialog(this.adapter.activity, "确认", "要删除所选照片么？", null, "确认删除",
                new DeletePhotoClickListener(this, this.photo), "取消", null).show();
            break;
        default:
            break;
        }
    }
}
