// Stand-in for the kankan android-wheel library: a vertical picker, dragged one item per row.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {
	/**
	 * Always three rows here; the library's wheel shows five by default, and its setVisibleItems
	 * changes that number.
	 */
	private static final int VISIBLE_ITEMS = 3;
	private ArrayWheelAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private float lastY;
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes are ignored; a change tells the changing listeners. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuild();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		int half = VISIBLE_ITEMS / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			boolean shown = adapter != null && i >= 0 && i < adapter.getItemsCount();
			View view = shown ? adapter.getItem(i, this) : new View(getContext());
			view.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Drags move only in whole rows here, with none of the fling or snap animation that
			// the library's scroller has.
			float step = Math.max(1, getHeight() / VISIBLE_ITEMS);
			int items = (int) ((event.getY() - lastY) / step);
			if (items != 0) {
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				lastY += items * step;
				int count = adapter == null ? 0 : adapter.getItemsCount();
				setCurrentItem(Math.max(0, Math.min(count - 1, currentItem - items)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
