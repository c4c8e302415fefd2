/*
 * A long press on any album grid item turns on the shared photo adapter's edit mode and redraws
 * the grid; returning true marks the press as handled.
 */
package app.fragment;

import android.view.View;
import android.widget.AdapterView;

class AlbumLongClickListener implements AdapterView.OnItemLongClickListener {
    final ModelAlbumFragment owner;

    AlbumLongClickListener(ModelAlbumFragment modelAlbumFragment) {
        this.owner = modelAlbumFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.adapter.editable = true;
        owner.adapter.notifyDataSetChanged();
        return true;
    }

}
