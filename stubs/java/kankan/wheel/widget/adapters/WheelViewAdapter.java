// Stand-in for kankan.wheel.widget.adapters.WheelViewAdapter (Android Wheel library), written from the app's callers.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/** Gives a WheelView its rows. */
public interface WheelViewAdapter {
	/**
	 * Lacks the library's data set observer registration methods.
	 */
	int getItemsCount();

	/** The row view for the item at index. */
	View getItem(int index, View convertView, ViewGroup parent);

	/** A blank row of the same height, shown above the first and below the last item. */
	View getEmptyItem(View convertView, ViewGroup parent);
}
