package app.fragment;

import android.widget.LinearLayout;

import com.syravel.android.app.view.MyViewGroup;

import app.util2.UiUtils;

/**
 * Sizes container to fit groupView's content: the minimum height becomes contentHeight and the
 * layout height becomes contentHeight plus what UiUtils.dpToPx returns for 10; contentHeight is
 * read when run, not when constructed.
 */
class HeightAdjustRunnable implements Runnable {
    final FilterMenuFragment owner;

    private final LinearLayout container;
    private final MyViewGroup groupView;

    HeightAdjustRunnable(FilterMenuFragment owner, LinearLayout container, MyViewGroup groupView) {
        this.owner = owner;
        this.container = container;
        this.groupView = groupView;
    }

    @Override
    public void run() {
        container.setMinimumHeight(groupView.contentHeight);
        container.getLayoutParams().height = groupView.contentHeight + UiUtils.dpToPx(owner.getActivity(), 10f);
    }
}
