// Stand-in for kankan.wheel.widget.OnWheelChangedListener (Android Wheel library), written from the app's callers.
package kankan.wheel.widget;

/** Told each time a wheel's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
