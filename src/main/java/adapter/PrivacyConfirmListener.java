/*
 * Runs when the move confirmation is accepted. It sends an update request carrying the photo's id
 * and a private flag, and leaves the reply to a MovePhotoCallback built with this listener and the
 * photo. The flag is read from the adapter at confirmation time.
 */
package adapter;

import android.content.DialogInterface;

import app.util2.RequestTask;

import com.syravel.android.app.bean.ModelDetailPhotoBean;

class PrivacyConfirmListener implements DialogInterface.OnClickListener {
    private final ModelDetailPhotoBean photo;
    final PhotoActionListener        listener;

    PrivacyConfirmListener(PhotoActionListener listener,
                           ModelDetailPhotoBean photo) {
        this.listener = listener;
        this.photo = photo;
    }

    /**
     * The dialog button index is not checked, because this listener is attached only to the
     * confirm button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A photo in the model card is moved out as private, any other photo is moved in as public
        int isPrivate = this.listener.adapter.inModelCard ? 0 : 1;
        // For example, a photo with id 42 shown outside the model card is sent with id=42 and
        // isPrivate=1.
        RequestTask requestTask = new RequestTask(
                                                  String
                                                      .format(
                                                              "http://app.sample-host.example:80/service/updatePhoto.htm?id=%s&isPrivate=%s",
                                                              this.photo.id,
                                                              isPrivate),
                                                  new MovePhotoCallback(
                                                                        this,
                                                                        this.photo));
        // Nothing is sent until execute is called, and the outcome is handled only by
        // MovePhotoCallback.
        requestTask.execute();
    }
}
