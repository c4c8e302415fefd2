/*
 * Forwards a tap on a blog row's remark, favorite or delete button to the adapter's action
 * listener, passing the row position and the tapped view's id.
 */
package adapter;

import android.view.View;

class BlogButtonClickListener implements View.OnClickListener {
    final ModelBlogAdapter adapter;
    private final int position;

    BlogButtonClickListener(ModelBlogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no action listener set, the tap is ignored.
        if (this.adapter.actionListener != null) {
            this.adapter.actionListener.onItemButtonClick(this.position, v.getId());
        }
    }
}
