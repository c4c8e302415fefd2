/*
 * Lets the keyboard's search action run the same performSearch as the search button. Returning
 * false leaves the event unconsumed, so the default editor handling still runs.
 */
package app.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ModelShowListFragment fragment;

     SearchEditorActionListener(ModelShowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.performSearch();
        }
        return false;
    }
}
