package adapter;

/**
 * Callback for an item moved from one position to another.
 */
public interface OnItemMovedListener {
    void onItemMoved(int fromIndex, int toIndex);
}
