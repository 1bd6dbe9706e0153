/*
 * A drawer-like container that slides a task-queue panel down over its other content. Position is
 * one int, offset: onLayout puts the panel's bottom edge at offset and the second child directly
 * below it, so 0 hides the panel and fullHeight shows it whole. Drags that begin on the anchor
 * view are intercepted and fed to a GestureDetector. On up or cancel the offset snaps to the
 * nearer end, or a fully open drawer closes for a touch on the lower content. A ValueStepper does
 * the snapping, and its onUpdate callbacks move offset and request a new layout.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.alvoria.log.Logger;
import com.alvoria.meike.AttrStyles;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.data.adapter.TaskQueueAdapter;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.util.ViewUtils;
import com.alvoria.meike.views.animation.AnimationProgressListener;
import com.alvoria.meike.views.animation.ValueStepper;

public class PulledTaskQueueView extends FrameLayout implements AnimationProgressListener {

	private ValueStepper slideAnimation;
	private Interpolator openInterpolator;
	private Interpolator closeInterpolator;

	private View listContentView;
	private View contentView;
	private ListView taskListView;
	TextView emptyText;
	private View topDivider;
	private GestureDetector gestureDetector;
	private int touchSlop;

	/**
	 * The expanded end of offset; initViews sets it equal to the panel's measured height.
	 */
	int fullHeight = 0;

	/**
	 * Overwritten in initViews by the panel's measured height, which onLayout uses as the panel's
	 * height.
	 */
	private int collapsedHeight = 240;

    /**
     * Drives the empty text's scrolling once it is given to that view in initViews.
     */
    Scroller scroller;

	/**
	 * 0 means no anchor, which disables dragging and closing. Only the attribute constructor sets
	 * it, with R.id.title_bar as the default.
	 */
	private int anchorId = 0;

	private View anchorView;

	private TaskQueueAdapter taskAdapter;

	/**
	 * Y of the last ACTION_DOWN. It is not updated on moves, so the slop test measures from the
	 * down point.
	 */
	private int lastTouchY = -1;

	private String logTag = "pulltoshow";

	public PulledTaskQueueView(Context context) {
		super(context);

		initViews(context);
	}


	/**
	 * Pixels the panel has slid down, from 0 (hidden) to fullHeight (open); changed through
	 * setOffset.
	 */
	int offset = 0;

	public PulledTaskQueueView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);

		TypedArray a = context.obtainStyledAttributes(attrs, AttrStyles.PulledTaskQueueView);
		anchorId = a.getResourceId(0, R.id.title_bar);
		a.recycle();
	}

	private void initViews(final Context context) {

		// Added at index 0, so children inflated from XML follow it. Measuring it here fixes
		// collapsedHeight before the first layout pass.
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_taskqueue_list, null);
		taskListView = (ListView) contentView.findViewById(R.id.task_queue_listview);
		emptyText = (TextView) contentView.findViewById(R.id.empty_textview);
		topDivider = contentView.findViewById(R.id.top_divider);
        addView(contentView, 0);
        measureChild(contentView);
        collapsedHeight = contentView.getMeasuredHeight();
        fullHeight = collapsedHeight;

		gestureDetector = new GestureDetector(new PulledTaskQueueGestureListener(this));
		gestureDetector.setIsLongpressEnabled(true);

		setDrawingCacheEnabled(false);
		setBackgroundDrawable(null);

		// calculate the touchslop
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		openInterpolator = new DecelerateInterpolator(1.5f);
		closeInterpolator = new DecelerateInterpolator(1.5f);
		scroller = new Scroller(context, new LinearInterpolator()); 

		// TextView uses this Scroller in computeScroll, so startScroll moves the empty text.
		emptyText.setScroller(scroller);
		emptyText.setOnTouchListener(new PulledTaskQueueTouchListener(this));

	}

    private void measureChild(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Neither axis is bounded by a parent size. A positive fixed height is honored exactly;
        // otherwise the panel takes its natural height.
        int childWidthMeasureSpec = getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightMeasureSpec;
        if (lpHeight > 0) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

	boolean isTouchInside(View view, MotionEvent ev) {
		// Treats screen height minus this view's height as the status bar and adds it to shift Y
		// into screen terms. With a 1920 screen and a 1845 view, 75 is added.
		int statusBarHeight = KXApplication.getInstance().screenHeight - getMeasuredHeight();
		return ViewUtils.isPointInView(view, ev.getX(), statusBarHeight + ev.getY());
	}


	/**
	 * handle a touch release event
	 * @return true if the touch event was handled, false otherwise.
	 */
	private boolean handleRelease() {
		boolean handledTouch = false;
		// are we in a state that expects touch handling?
		if (offset != 0 && offset != fullHeight) {
				// snap to whichever end is nearer
				if (offset > fullHeight / 2) {
					expand();
				} else {
					collapse();
				}
			handledTouch = true;
		}
		return handledTouch;
	}


	final void collapse() {
		// While an animation runs, no new one starts. The length of 2 * distance + 1 grows with
		// distance and stays positive at zero; offset 120 gives 241.
		if (!isAnimating()) {
			slideAnimation = new ValueStepper(offset, 0,
					Math.abs(offset) * 2 + 1, this);
			slideAnimation.setInterpolator(closeInterpolator);
			post(slideAnimation);
		}
		// Also halts any empty-text scroll, even if no new animation was started.
		scroller.forceFinished(true);
	}

	final void expand() {
		if (!isAnimating()) {
			slideAnimation = new ValueStepper(offset, fullHeight,
					Math.abs(offset - fullHeight) * 2 + 1, this);
			slideAnimation.setInterpolator(closeInterpolator);
			post(slideAnimation);
		} 
	}

	final boolean isAnimating() {
		return slideAnimation != null && slideAnimation.isRunning();
	}


	final void refreshEmptyState() {
		if (taskAdapter == null || taskAdapter.getCount() == 0) {
			emptyText.setVisibility(View.VISIBLE);
			topDivider.setVisibility(View.GONE);
			taskListView.setVisibility(View.GONE);
			// A negative scroll draws the text lower; a 240 panel gives scrollY -120, which places
			// it half the panel's height down.
			emptyText.scrollTo(0, -collapsedHeight / 2);
		} else {
			taskListView.setVisibility(View.VISIBLE);
			topDivider.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}
	}

	final void scrollHintIfShown() {
        // Applies only when the empty text is shown and the drawer rests at the panel's full
        // height.
        if (emptyText.getVisibility() == View.VISIBLE && offset == collapsedHeight) {
            scrollEmptyText();
        }
	}

    private void scrollEmptyText() {
        int height = getEmptyTextHeight();
        int startY = emptyText.getScrollY();
        // Target is the text's line height total plus the panel height. Example: 2 lines × 40 +
        // 240 = 320; from scrollY -120, dy is 440 and the scroll lasts 22000 ms.
        int dy = height - startY;

        if (dy > 0) {
            scroller.startScroll(0, startY, 0, dy, 50 * dy);
            emptyText.invalidate();
        }
    }

    private int getEmptyTextHeight() {
        return emptyText.getLineCount() * emptyText.getLineHeight() + contentView.getHeight();
    }

	/**
	 * The listener callback here only starts the hint scroll, under the conditions in
	 * scrollHintIfShown.
	 */
	@Override
	public void getCenterPosition() {
		scrollHintIfShown();
	}

	@Override
	public void onStart(int startValue, int endValue) {

	}

	@Override
	public void onUpdate(int value) {
		// Each step of the slide becomes the new offset and triggers a layout.
		setOffset(value);
	}


	/**
	 * The adapter is built once from the first call's tasks. Later calls reuse it and only notify
	 * it of changes.
	 */
	public void setTasks(KXDownloadPicActivity activity,ActionType ... tasks) {
		if (taskAdapter == null) {
			taskAdapter = new TaskQueueAdapter(activity,getContext(), tasks);
			taskListView.setAdapter(taskAdapter);
		}
		taskAdapter.notifyDataSetChanged();
		topDivider.setVisibility(taskAdapter.getCount() > 0 ? View.VISIBLE :View.GONE);
	}
	
	/**
	 * whether the drawer should close for this touch event
	 * @param ev
	 *                The MotionEvent that describes the touch.
	 * @return true if the drawer should try to close
	 */
	protected boolean shouldClose(MotionEvent ev) {
		Logger.d(logTag , "shouldclose:" + (!isAnimating()) + " " + offset + " " +  isTouchInside(listContentView, ev) );
		// Only an idle, fully open drawer closes, and only for touches over the lower content.
		return !isAnimating() && offset == fullHeight && isTouchInside(listContentView, ev);
	}
	
	
	protected void setOffset(int offset) {

		// Layout is requested only on a real change, because onLayout reads offset.
		if (this.offset != offset) {
			this.offset = offset;
			requestLayout();
		}
	}

	public boolean hasAnchor() {
		return anchorId > 0;
	}

	/**
	 * Offset captured at ACTION_DOWN, so a close needs the drawer to have been fully open when the
	 * finger went down.
	 */
	int offsetAtDown = 0;
	/**
	 * handle an up or cancel action of a touch event
	 * @param ev
	 *                The MotionEvent that describes the touch.
	 * @return true if the touch was handled
	 */
	public boolean handleTouchUp(MotionEvent ev) {
		boolean handledTouch = false;
		touchStarted = false;
		// A close takes priority. Otherwise a partial drawer is snapped to the nearer end.
		if (shouldClose(ev) && offsetAtDown == fullHeight) {
			collapse();
			handledTouch = true;
		} else {
           handledTouch = handleRelease();
		}
		return handledTouch;
	}

	public boolean isExpanded() {
		// Any partial opening counts as expanded.
		return offset > 0;
	}
	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

        // Index 1 is the first child from XML, because the panel took index 0. A missing anchor
        // resets anchorId, switching off all drawer touch handling.
        listContentView = getChildAt(1);

		if (hasAnchor()) {
			anchorView = listContentView.findViewById(anchorId);

			if (anchorView == null) {
				anchorId = 0;
			}
		}

	}


	boolean touchStarted = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;

		if (MotionEvent.ACTION_DOWN == ev.getAction()) {
			offsetAtDown = offset;
			touchStarted  = isTouchInside(anchorView, ev);
			lastTouchY = (int) ev.getY();
		}
		Log.i(logTag, "mLastY:" + lastTouchY + " ev.getY():" + ev.getY());
		// Example: slop 16, down at Y 100, move to 120 gives 20, which is more than 16, so a drag
		// that began on the anchor is intercepted.
		boolean  startDrag = ev.getAction() == MotionEvent.ACTION_MOVE && touchStarted && Math.abs(ev.getY() - lastTouchY) > touchSlop;
		
		// While the drawer is open or moving, parents may not steal the move events.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && (isExpanded() || isAnimating())) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if ((hasAnchor()  && shouldClose(ev)) || startDrag) {
			Log.d(logTag, "onInterceptTouchEvent true");
			
			result = true;
		} else {
			Log.d(logTag, "onInterceptTouchEvent " + hasAnchor() +  " " + shouldClose(ev));
			result = super.onInterceptTouchEvent(ev);
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		
		// With collapsedHeight 240 and offset 100, the panel spans -140 to 100 and the second
		// child starts at 100. No other children are laid out.
		contentView.layout(0, offset - collapsedHeight, getMeasuredWidth(), offset);
		listContentView.layout(0, offset, listContentView.getMeasuredWidth(), offset + listContentView.getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		Log.d(logTag, "onTouchEvent " +  ev.getAction());
		boolean touchCancelled = ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL;
		boolean handledTouch = false;
		if (hasAnchor()) {
			// With no anchor, or while animating, events go straight to FrameLayout. The detector
			// comes first, and up/cancel handling runs only when it declines the event.
			if (!isAnimating()	&& (gestureDetector.onTouchEvent(ev)
				|| (touchCancelled && handleTouchUp(ev)))) {
				handledTouch = true;
			}
		}
		Log.d(logTag, "onTouchEvent " +  handledTouch );
		return handledTouch || super.onTouchEvent(ev);
	}



}
