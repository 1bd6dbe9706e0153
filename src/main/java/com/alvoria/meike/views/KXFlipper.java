/*
 * A view group that lays its children in a row, each at its measured width, and pages between them
 * by scrolling one view width per page. Touch moves scroll the content directly. On release, a
 * fling faster than 600 px/s goes to the neighbouring page and a slower release snaps to the
 * nearest page, through scrollToPage, which starts a Scroller animation. currentPage changes as
 * soon as an animation starts, but pageListener hears the new index only when computeScroll sees
 * the animation end, through pendingPageChange; setCurrentPage jumps without animation and
 * notifies at once. onMeasure reports the size to sizeListener, measures children with the
 * flipper's own specs and re-scrolls to currentPage.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 流畅的左右换页Flipper。
 * 所有的View对象都将全屏尺寸布局在这个View上。
 * 切屏有跟手滑动，有松开后惯性弹动。
 *
 */
public class KXFlipper extends ViewGroup {
	private Scroller scroller = null;
	private VelocityTracker velocityTracker = null;
	
	/**
	 * The page the flipper shows or is animating to; scroll positions are currentPage times the
	 * view width.
	 */
	private int currentPage = 0;
	private int initialPage = 0;
	
	/**
	 * 1 while this view owns the current drag; set in onInterceptTouchEvent and cleared on up or
	 * cancel.
	 */
	private int dragging = 0;
	private int touchSlop = 0;
	
	private float lastTouchX = 0;
	private float lastTouchY = 0;
	
	/**
	 * Set when an animation targets a new page, and cleared once the listener has been told.
	 */
	private boolean pendingPageChange = false;
	
	private ValueListener pageListener = null;
	private RangeCallback sizeListener = null;
	
	public KXFlipper(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KXFlipper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initialPage = 0;
		dragging = 0;
		pendingPageChange = false;
		
		interpolator = new OvershootInterpolator2();
		// The Scroller uses OvershootInterpolator2 for every animated page move.
		scroller = new Scroller(context, interpolator);

		currentPage = initialPage;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * smoothly scroll to x
	 *
	 * @param whichScreen
	 */
	private void scrollToPage(int whichScreen) {
		// Clamps to a valid index: with 5 children, 7 becomes 4 and -1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() != (whichScreen * getWidth()))
		{
			final int delta = whichScreen * getWidth() - getScrollX();
			
			// 2 ms per pixel, so one 720 px page takes 1440 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		
			if (currentPage != whichScreen)
			{
				pendingPageChange = true;
			}
			
			currentPage = whichScreen;
			invalidate();
		}
	}
	
	public final void resetToInitialPage() {
		// Only the field changes; the scroll position follows at the next onMeasure.
		this.currentPage = this.initialPage;
	}
	
	/**
	 * 没有动画的设置当前显示页。
	 * 顺手把页码改变接口的ValueListener调用一下。
	 * @param whichScreen
	 */
	public final void setCurrentPage(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		
		// Cleared because the listener is told directly below, so computeScroll does not report
		// the page again.
		pendingPageChange = false;
		
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		
		if (pageListener != null) {
			pageListener.onValueChanged(whichScreen);
		}
		
		currentPage = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}
	
	/**
	 * 设置视图范围改变监听接口，测量时会告诉最新的宽和高。
	 * @param listener 长度改变接口
	 */
	public final void setSizeListener(RangeCallback listener){
		this.sizeListener = listener;
	}
	
	/**
	 * 设置页码通知接口，会在所有切屏后调用接口，告诉最新的索引。
	 * @param listener
	 */
	public final void setPageListener(ValueListener listener){
		this.pageListener = listener;
	}
	
	public final int getCurrentPage(){
		return currentPage;
	}

	/**
	 * The pages, in order.
	 */
	public final ArrayList getGrids() {
		// A new list on each call, in child order.
		ArrayList grids = new ArrayList();
		for (int i = 0; i < getChildCount(); i++) {
			grids.add(getChildAt(i));
		}
		return grids;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		else
		{
			// Reports the page once, on the first computeScroll after the animation stops.
			if (pendingPageChange) {
				pendingPageChange = false;
				
				if (pageListener != null) {
					pageListener.onValueChanged(currentPage);
				}
			}
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
	    if ((action == MotionEvent.ACTION_MOVE) && (dragging != 0)) {
	      return true;
	    }
	    
	    final float touchX = ev.getX();
	    final float touchY = ev.getY();
	    
	    switch (action) {
	    case MotionEvent.ACTION_DOWN:
	      lastTouchX = touchX;
	      lastTouchY = touchY;
	      // A down during an animation claims the gesture at once.
	      dragging = scroller.isFinished() ? 0 : 1;
	      break;
	    case MotionEvent.ACTION_MOVE:
	    {
	      final int deltaX = (int) Math.abs(lastTouchX - touchX);
	      // Any horizontal move beyond touchSlop claims the drag; vertical movement is not
	      // checked.
	      if (deltaX > touchSlop) {
	        dragging = 1;
	      }
	      break;
	    }
	    case MotionEvent.ACTION_CANCEL:
	    case MotionEvent.ACTION_UP:
	      dragging = 0;
	      break;
	    }
	    return dragging != 0;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = this.getChildAt(i);
			final int newVisibility = child.getVisibility();
			if (newVisibility != View.GONE)
			{
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0,childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		
		//通知整体的width和height，都是这个Flipper的长和宽。
		// Told before the children are measured, so pages it adds are measured and laid out too.
		if(sizeListener != null)
			sizeListener.onRangeChanged(width, MeasureSpec.getSize(heightMeasureSpec));
		
		final int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = this.getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page aligned after a size change.
		scrollTo(width * currentPage, 0);
	}
	
	private OvershootInterpolator2 interpolator = null;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				// A new touch freezes a running animation where it is.
				if (!scroller.isFinished())
				{
					scroller.abortAnimation();
				}
				lastTouchX = x;
				
				break;
			case MotionEvent.ACTION_MOVE:
				// No bounds here, so a drag can pull past the first or last page.
				final int deltaX = (int) (lastTouchX - x);
				lastTouchX = x;
				this.scrollBy(deltaX, 0);
				break;
			case MotionEvent.ACTION_UP:
				final VelocityTracker veloc = velocityTracker;
				veloc.computeCurrentVelocity(1000);
				int xVelocity = (int) veloc.getXVelocity();
				//以拖动速度选择，速度不够时滑到最近的一页
				if(xVelocity <= 600 || currentPage <= 0)
				{
					if(xVelocity >= -600 || currentPage >= getChildCount() - 1)
					{
						float pageWidth = getWidth();
						// Nearest page: with width 720 and scrollX 1000, (1000 + 360) / 720 =
						// 1.88, truncated to page 1.
						int currentPage_theMin = (int) ((getScrollX() + pageWidth / 2) / pageWidth);
						scrollToPage(currentPage_theMin);
					}
					else
					{
						this.scrollToPage(currentPage + 1);
					}
				}
				else{
					this.scrollToPage(currentPage - 1);
				}

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				
				dragging = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture snaps to the nearest page, ignoring velocity.
				scrollToPage((int) ((getScrollX() + getWidth() / 2f) / getWidth()));
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				dragging = 0;
				break;
		}
		// Always consumes the event, so the whole gesture comes to this view.
		return true;
	}
}
