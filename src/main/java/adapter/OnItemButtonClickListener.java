package adapter;

/**
 * Callback for a button tapped in a list row, given the row position and the tapped view's id.
 */
public interface OnItemButtonClickListener {
    /**
     * viewId lets one listener tell apart several buttons in the same row.
     */
    void onItemButtonClick(int position, int viewId);
}
