/*
 * Opens ShowPhotoActivity for one blog post, passing the post's whole photo list under "list" and
 * the tapped photo's index under "position". The index is fixed when the adapter binds the row, so
 * it must be the photo's place in photoList, not its grid cell.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.syravel.android.app.activity.ShowPhotoActivity;
import com.syravel.android.app.bean.ModelDetailBlogBean;

class PhotoClickListener implements View.OnClickListener {
    final ModelBlogAdapter           adapter;
    private final int                position;
    private final ModelDetailBlogBean bean;

    PhotoClickListener(ModelBlogAdapter adapter, ModelDetailBlogBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, ShowPhotoActivity.class);
        intent.putExtra("list", this.bean.photoList);
        intent.putExtra("position", this.position);
        this.adapter.activity.startActivity(intent);
    }
}
