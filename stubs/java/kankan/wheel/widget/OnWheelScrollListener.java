// Stand-in for kankan.wheel.widget.OnWheelScrollListener (Android Wheel library), written from the app's callers.
package kankan.wheel.widget;

/** Told when the user starts and stops dragging a wheel. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
