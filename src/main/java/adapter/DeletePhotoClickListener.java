/*
 * Dialog button handler that sends a delete request for one photo's id and passes the reply to a
 * DeletePhotoCallback. It keeps its creating PhotoActionListener so the callback can reach the
 * adapter.
 */
package adapter;

import android.content.DialogInterface;

import app.util2.RequestTask;

import com.syravel.android.app.bean.ModelDetailPhotoBean;

class DeletePhotoClickListener implements DialogInterface.OnClickListener {
    private final ModelDetailPhotoBean photo;
    /**
     * DeletePhotoCallback reads this through owner.owner.adapter to edit the list.
     */
    final PhotoActionListener owner;

    DeletePhotoClickListener(PhotoActionListener owner, ModelDetailPhotoBean photo) {
        this.owner = owner;
        this.photo = photo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs for whichever button routes here, since which is not checked; the photo id goes
        // into the query string.
        String url = String.format("http://app.photo-service.example:80/photo-api/deletePhoto.htm?id=%s", photo.id);
        RequestTask task = new RequestTask(url, new DeletePhotoCallback(this, photo));
        task.execute();

    }
}
