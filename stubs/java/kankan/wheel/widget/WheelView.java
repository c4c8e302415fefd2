// Stand-in for kankan.wheel.widget.WheelView (Android Wheel library), written from the app's callers.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical picker: shows visibleItems rows of its adapter with the current item in the middle
 * (marked by a band), and moves one item per row height the user drags up or down.
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint bandPaint = new Paint();
	private final int touchSlop;
	private float lastY;
	private float dragged;
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setWillNotDraw(false);
		bandPaint.setColor(0x3320A0E0);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		fillRows();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		fillRows();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index if the adapter has it; the changing listeners hear of a change. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		fillRows();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Lays out the visible rows around the current item; rows past either end are blank. */
	private void fillRows() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int half = visibleItems / 2;
		int count = adapter.getItemsCount();
		for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
			View row = i >= 0 && i < count ? adapter.getItem(i, null, this) : adapter.getEmptyItem(null, this);
			if (row != null) {
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	private float rowHeight() {
		View row = getChildCount() > 0 ? getChildAt(0) : null;
		if (row != null && row.getHeight() > 0) {
			return row.getHeight();
		}
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int middle = visibleItems / 2;
		if (middle < getChildCount()) {
			View row = getChildAt(middle);
			canvas.drawRect(0, row.getTop(), getWidth(), row.getBottom(), bandPaint);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += event.getY() - lastY;
			lastY = event.getY();
			if (!scrolling && Math.abs(dragged) > touchSlop) {
				scrolling = true;
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingStarted(this);
				}
			}
			if (scrolling) {
				float step = rowHeight();
				// The wheel moves only in whole items, with no fling, animation or part-row
				// offset, unlike the library's wheel, which scrolls smoothly, flings and settles
				// on the nearest item.
				while (Math.abs(dragged) >= step) {
					// Dragging up brings the following items into the middle.
					int next = currentItem + (dragged < 0 ? 1 : -1);
					dragged += dragged < 0 ? step : -step;
					setCurrentItem(next);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Scrolling listeners hear of the finish as soon as the finger lifts here; the library
			// tells them only after its fling and settling animation stop.
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingFinished(this);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
