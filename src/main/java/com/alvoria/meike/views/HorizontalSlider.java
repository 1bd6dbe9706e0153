/*
 * A view group that slides one content view sideways between a centre (normal) resting position
 * and side positions, optionally with two inflated shadow views placed just outside its left and
 * right edges. Down and up events pass through dispatchTouchEvent, which filters them while the
 * slider is off centre or still animating. onInterceptTouchEvent claims clearly horizontal drags,
 * and onTouchEvent then scrolls by the finger delta and, on release, picks a target by fling speed
 * or by settle(). Every target change goes through setState, which starts the Scroller toward
 * scrollOffsetOf(target) and tells the listener the old and new states; computeScroll steps the
 * animation and onScrollChanged reports which side of zero the scroll is on. When hasShadowViews
 * is true, children 0 and 1 are the shadows and the content is the next child.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.alvoria.meike.AttrStyles;
import com.alvoria.meike.R;

/**
 * 实现左右翻动的滑动器View。
 */
public class HorizontalSlider extends ViewGroup {
	/**
	 * Drives the animated moves started by smoothScrollTo; computeScroll reads it on each frame.
	 */
	private Scroller scroller;
	private int touchSlop;
	
	/**
	 * The resting position the slider is at or animating toward; every change except
	 * setStateImmediately goes through setState.
	 */
	private Direction state = Direction.normal;
	/**
	 * The side last reported through onAnswered, so the listener hears only changes of side.
	 */
	private Direction scrollState = Direction.normal;
	
	public HorizontalSlider(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * 构造滑动器，根据属性决定是否从布局文件创建左右两个阴影视图。
	 * @param context
	 * @param attrs 阴影宽度和是否有阴影视图，左阴影来自布局main_shadow_left，右阴影来自布局main_shadow_right。
	 * @param defStyle
	 */
	public HorizontalSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		state = Direction.normal;
		// Used by onInterceptTouchEvent to tell a horizontal drag from a tap or a vertical move.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		TypedArray arr = getContext().obtainStyledAttributes(attrs,AttrStyles.horizontalSlider);
		//read the attributes: index 0 is the shadow width, index 1 tells whether there are shadows
		shadowWidth = arr.getDimensionPixelSize(0, defaultShadowWidth);
		// Defaults to 1, so a layout that leaves the attribute out gets shadow views.
		int hasShadow = arr.getInteger(1, 1);
		arr.recycle();
		//the value is 1 means the shadow is existing
		//the value is 0 means the shadow is non-existing
		hasShadowViews = hasShadow == 1?true:false;

		// The shadows are added before any content child, so they take indices 0 and 1, which
		// onLayout and removeAllViews rely on.
		if(hasShadowViews)//如果有Shadowview，通过布局创建两个。
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View subView;
			//create left shadow
			subView = inflater.inflate(R.layout.main_shadow_left, null);
			this.addView(subView);
			
			subView = inflater.inflate(R.layout.main_shadow_right, null);
			this.addView(subView);
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so defaultShadowWidth is already 120
	 * when it is read as the fallback; the attribute value then replaces shadowWidth.
	 */
	private int shadowWidth = 120;
	private int defaultShadowWidth = 120;

	private YesnoAnswerListener listener;

	/**
	 * 1 while the current gesture belongs to this view; set when a drag is claimed and cleared on
	 * up or cancel.
	 */
	private int dragging = 0;
	
	//这个leftAllowed // rightAllowed开关，就是本来能不能从初始位置经过中央到左转或者右转。
	private boolean leftAllowed = false;
	/**
	 * By default, a drag from normal can move to the right position but not to the left one.
	 */
	private boolean rightAllowed = true;
	
	/**
	 * Example with width 720 and shadowWidth 120: in the right state x must be above 120, and in
	 * the left state between 0 and 600; in the normal state it is always false.
	 */
	private boolean isTouchAllowed(float touchStartX){
		//accept the touch only where the shadow of the current side is showing
		return (touchStartX > shadowWidth && state == Direction.right) || (touchStartX > 0 && touchStartX < this.getWidth() - shadowWidth && state == Direction.left);
	}

	/**
	 * smoothly scroll to x
	 *
	 * @param x
	 */
		
	private void smoothScrollTo(int x) {
		// if already there, just do nothing
		int moveDistance = x - getScrollX();
		if (moveDistance != 0) {
			// The duration is 2 ms per pixel, so a 600 px move takes 1200 ms.
			scroller.startScroll(getScrollX(), 0, moveDistance, 0, Math.abs(moveDistance) * 2);
			invalidate();
		}
	}

	private boolean isNormal() {
		return state == Direction.normal;
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true until the animation ends; postInvalidate asks for another
		// frame, which calls this method again.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent evt)
	{
		int action = evt.getAction();
		if(action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP){
			return super.dispatchTouchEvent(evt);
		}
		
		// Only while off centre or animating: a touch in the allowed area is dispatched normally,
		// any other touch is consumed, and a release outside that area animates back to normal.
		if (!isNormal() || !scroller.isFinished())
		{
			 if(isTouchAllowed(evt.getX()))
				 return super.dispatchTouchEvent(evt);
			 else if(action == MotionEvent.ACTION_UP)
				 setState(Direction.normal);
			return true;
			 
		}else
			return super.dispatchTouchEvent(evt);
	}
	
	@Override
	protected void onAttachedToWindow() {
	super.onAttachedToWindow();
	// Re-applies the stored state; if the width is still 0, scrollOffsetOf returns 0 here.
	setState(state);
	}
	
	private float downX;
	private float downY;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Once a drag is claimed, every later move goes straight to onTouchEvent.
		if ((action == MotionEvent.ACTION_MOVE) && (dragging != 0)) {
			 return true;
	    }
		float x  = ev.getX();
	    float y  = ev.getY();
		switch(action){
	    case MotionEvent.ACTION_DOWN:
	         downX = x;
	         downY = y;
	         // A down that lands during an animation is claimed at once.
	         dragging = scroller.isFinished()?0:1;
	         break;
	    case MotionEvent.ACTION_MOVE:
	         int deltaX = (int) Math.abs(downX - x);
	         int deltaY = (int) Math.abs(downY - y);
	         // Example with touchSlop 8: the finger must move more than 40 px sideways and less
	         // than 8 px vertically.
	         if (deltaX > touchSlop * 5 && deltaY < touchSlop) { //左右位移5倍敏感于上下
	        	 dragging = 1;
	         }
	         break;
	     case MotionEvent.ACTION_CANCEL:
	     case MotionEvent.ACTION_UP:
	         dragging = 0;
	         break;
	    }
		return dragging == 1;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		final int childCount = this.getChildCount();
		if(childCount == 0){
			return;
		}
		//layout visible shadows
		if(hasShadowViews)
		{
			View child;
			child = this.getChildAt(0);
			int vis = child.getVisibility();
			if(vis != View.GONE)
			{
				final int childWidth = child.getMeasuredWidth();
				// The left shadow spans x from -childWidth to 0, so it shows only when scrollX is
				// negative.
				child.layout(-childWidth, 0,childWidth - childWidth, child.getMeasuredHeight());
			}
			
			child = this.getChildAt(1);
			vis = child.getVisibility();
			if(vis != View.GONE)
			{
				final int childWidth = child.getMeasuredWidth();
				// The right shadow starts at the slider's right edge and shows only when scrollX
				// is positive.
				child.layout(this.getMeasuredWidth(), 0,this.getMeasuredWidth() + childWidth, child.getMeasuredHeight());
			}
		}
		//only the first 2 children are shadows if they are existing; the next one is the content.
		int i = hasShadowViews?2:0;
		if (i < childCount)
		{
			final View child = this.getChildAt(i);
			final int vis = child.getVisibility();
			if (vis != View.GONE)
			{
				final int childWidth = child.getMeasuredWidth();
				child.layout(0, 0,childWidth, child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		final int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = this.getChildAt(i);
			// Each child gets this view's own specs, not specs derived from its layout params.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// A positive scroll counts as right and zero or negative as left, so returning to 0 is
		// reported as left.
		Direction currentScroll = this.stateForDelta(l);
		if(this.scrollState != currentScroll)
		{
			this.scrollState = currentScroll;
			if(this.listener != null)
			{
				this.listener.onAnswered(currentScroll);
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	private Direction stateForDelta(int delta){
		return (delta > 0)?Direction.right:Direction.left;
	}

	private Direction getLeftTarget(){
		return leftAllowed ?Direction.left: Direction.normal;
	}
	
	private Direction getRightTarget(){
		return rightAllowed?  Direction.right: Direction.normal;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Created for each gesture and recycled on ACTION_UP.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			// At normal, the gesture is not taken, so events go no further in this view.
			if(this.state == Direction.normal)
				return false;
			return !isTouchAllowed(event.getX());
		case MotionEvent.ACTION_MOVE:
			if( this.state == Direction.normal)
				return false;
			// Positive when the finger moves left, which raises scrollX.
			int deltaX = (int) (downX - x);
			downX = x;
			if( deltaX < 0 &&
				(leftAllowed || this.state == Direction.right ||  getScrollX() != 0)){
				if(getScrollX() > (leftAllowed? -getWidth() + shadowWidth:0)){
					scrollBy(deltaX, 0);
				}
				break;
			}
			if( deltaX > 0 && (rightAllowed || this.state == Direction.left || getScrollX() != 0) ){
				if(getScrollX() < (rightAllowed?getWidth() - shadowWidth: 0)){
					scrollBy(deltaX, 0);
				}
				break;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = 0;
			break;
		case MotionEvent.ACTION_UP:
			if( this.state == Direction.normal )
				return false;
			
			final VelocityTracker veloc = velocityTracker;
			// Velocity is in pixels per second; a positive value means the finger moved right.
			veloc.computeCurrentVelocity(1000);
			int xVelocity = (int) veloc.getXVelocity();
			// A fast flick to the right moves one step left unless the left target is already
			// reached, and a fast flick to the left moves one step right; anything slower settles
			// by position.
			if (xVelocity > 600 && this.state != this.getLeftTarget()) {
				moveToNeighbor(false);
			} else if (xVelocity < -600 && this.state != this.getRightTarget()) {
				moveToNeighbor(true);
			} else {
				settle();
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			dragging = 0;
			break;
		}
		return true;
	}

	private VelocityTracker velocityTracker;
	private boolean hasShadowViews = true;
	/**
	 * The scroll starts even when the state is unchanged, so the current offset is restored. The
	 * listener gets the old state before the field is updated.
	 */
	public void setState(Direction newState)
	{
		smoothScrollTo(scrollOffsetOf(newState));
		if (newState != state) {
			if (listener != null)
					listener.onAnsweredWithTarget(state, newState);
			state = newState;
		}
	}
	
	private void moveToNeighbor(boolean right) {
		if(right)
			setState(Direction.moveRight(this.state));
		else
			setState(Direction.moveLeft(this.state));
	}

	private int scrollOffsetOf(Direction state)
	{
		int neighborOffset = 0;
		int w = getWidth();
		if( w!=0 ){
			// With width 720 and shadowWidth 120, the offset is state.value times 600; it is 0
			// while the width is still unknown.
			neighborOffset = state.value * (w - shadowWidth);
		}
		return neighborOffset;
	}

	private void settle() {
		// Example with shadowWidth 120: scrollX 200 gives offset -200, which is right if allowed;
		// scrollX -50 gives normal.
		int offset = -getScrollX();
		Direction nextState;
		if (offset < -shadowWidth && rightAllowed) {
			nextState = Direction.right;
		} else if ( offset > shadowWidth && leftAllowed) {
			nextState = Direction.left;
		} else {
			nextState = Direction.normal;
		}
		setState(nextState);
	}
	
	@Override
	public void removeAllViews() {
		if(hasShadowViews)
		{
			final int currentChildCount = this.getChildCount();
			//keep the 2 shadows at index 0 and 1, remove from the end so indices stay valid
			for(int i = currentChildCount - 1; i >= 2; i--)
			{
				this.removeViewAt(i);
			}
		}
		else
			super.removeAllViews();
	}

	public void setListener(YesnoAnswerListener listener) {
		this.listener = listener;
	}

	public Direction getState() {
		return this.state;
	}

	public void setLeftAllowed(boolean leftAllowed) {
		this.leftAllowed = leftAllowed;
	}

	/**
	 * Jumps without animation and without calling onAnsweredWithTarget; scrollTo can still trigger
	 * onAnswered through onScrollChanged.
	 */
	public void setStateImmediately(Direction state) {
		if(this.state != state)
		{
			this.state = state;
			scrollTo(scrollOffsetOf(state), 0);
			invalidate();
		}
	}

	public void setRightAllowed(boolean rightAllowed) {
		this.rightAllowed = rightAllowed;
	}
}
