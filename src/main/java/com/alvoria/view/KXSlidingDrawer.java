/*
 * Drawer whose content view grows and shrinks by changing its layout height while the user drags
 * the handle or header, then opens fully or closes. state holds HIDE or SHOW, or
 * IS_SHOWING/IS_HIDING while an animation runnable is pending. onTouch tracks the press: a press
 * released within 500 ms toggles the drawer, and a longer one settles it according to the content
 * height reached. The listener is told of presses and of finished non-animated opens and closes.
 */
package com.alvoria.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class KXSlidingDrawer extends FrameLayout implements View.OnTouchListener {

	private View handleView = null;
	View m_youTubeDrawerHeader =null;
	View m_youTubeDrawerContent  = null;

	Handler handler = new Handler();
	/**
	 * Time of the current press; reset to 0 when it is released.
	 */
	private long m_lastPressedTime = 0;
	private OnDrawerStateListener listener = null;

	private DrawerAnimState state = DrawerAnimState.HIDE;
	/**
	 * Snapshot of state taken at ACTION_DOWN; move and up use it, so the whole gesture follows the
	 * state it began in.
	 */
	private DrawerAnimState previousState = DrawerAnimState.HIDE;
	
	/**
	 * Single instances that openDrawer and closeDrawer post.
	 */
	Runnable openRunnable = new DrawerOpenRunnable(this);
	Runnable closeRunnable = new DrawerCloseRunnable(this);


	public KXSlidingDrawer(Context context)
	{
		super(context);
	}

	public KXSlidingDrawer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public KXSlidingDrawer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Content height is the distance from the handle's on-screen top to the finger: handle top 300
	 * and finger at 700 give 400. Heights below the header height or above the drawer height are
	 * ignored.
	 */
	private void dragHandleTo(int rawY)
	{
		int[] location = new int[2];
		handleView.getLocationOnScreen(location);
 
		int headerHeight = m_youTubeDrawerHeader.getBottom()-m_youTubeDrawerHeader.getTop();
		int height = getBottom() - getTop();

		int contentHeight = rawY - location[1]; 

		if ((contentHeight < headerHeight)||
				(contentHeight > height)) {
			return;  
		} 

		ViewGroup.LayoutParams params =  m_youTubeDrawerContent.getLayoutParams();
		params.height = contentHeight;
		params.width = LayoutParams.FILL_PARENT;
		m_youTubeDrawerContent.setLayoutParams(params);
		m_youTubeDrawerContent.setVisibility(View.VISIBLE);
		
		
	}
	
	/**
	 * Opens when the content is taller than half the drawer height plus the drawer's top,
	 * otherwise closes: height 1000 at top 0 opens at 501 or more.
	 */
	private void settleDrawer(int y,boolean isanim) {
		ViewGroup.LayoutParams params = m_youTubeDrawerContent.getLayoutParams();
		int contentHeight = params.height;
		int height = getBottom() - getTop();
		int equilibriumY = height/2+getTop();
		if (contentHeight > equilibriumY) {
			openDrawer(isanim);
		} else {
			closeDrawer(isanim);
		}
	}
	
	/**
	 * The animated path only marks IS_SHOWING and posts openRunnable after 10 ms; the immediate
	 * path fills the parent and sets SHOW.
	 */
	void openDrawer(boolean isanim) {
		state = DrawerAnimState.IS_SHOWING;
		if( isanim ){
			handler.postDelayed(openRunnable, 10);
		}else{
			ViewGroup.LayoutParams params = m_youTubeDrawerContent.getLayoutParams();
			params.height = LayoutParams.FILL_PARENT;
			m_youTubeDrawerContent.setLayoutParams(params);
			m_youTubeDrawerContent.setVisibility(View.VISIBLE);
			if ( listener != null ) listener.onDrawerClosed();
			state = DrawerAnimState.SHOW;
		}
	}

	/**
	 * The animated path marks IS_HIDING and posts closeRunnable; the immediate path collapses the
	 * content to height 0 and sets HIDE.
	 */
	final void closeDrawer(boolean isanim) {
		state = DrawerAnimState.IS_HIDING;
		if( isanim ){
			handler.postDelayed(closeRunnable, 10);
		}else{
			ViewGroup.LayoutParams params = m_youTubeDrawerContent.getLayoutParams();
			params.height = 0;
			params.width = LayoutParams.FILL_PARENT;
			m_youTubeDrawerContent.setLayoutParams(params);
			if ( listener != null ) listener.onDrawerScrolled();
			state = DrawerAnimState.HIDE;
		}
	}

	
	@Override
	public boolean onTouch(View v,MotionEvent event) {
		final int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
		 
				m_lastPressedTime = System.currentTimeMillis();
			
				previousState = state;
		
				if ( ( previousState == DrawerAnimState.HIDE ) && ( v == handleView ) ) {
					if ( listener != null ) {
						listener.onDrawerOpened();
					}
				}
				else if ( ( previousState == DrawerAnimState.SHOW ) && ( v == m_youTubeDrawerHeader ) ) {
					if ( listener != null ) {
						listener.onDrawerOpened();
					}
				}
				
				
				
				break;
			case MotionEvent.ACTION_MOVE:
				if ( ( ( previousState == DrawerAnimState.HIDE ) && ( v == handleView ) ) ||
					 ( ( previousState == DrawerAnimState.SHOW ) && (v == m_youTubeDrawerHeader ) ) ) {
					dragHandleTo((int) event.getRawY());  
				}   
				break;
			case MotionEvent.ACTION_UP:
				long time = System.currentTimeMillis()-m_lastPressedTime;
				// A quick tap toggles from SHOW or HIDE; while an animation is pending, the tap
				// does nothing.
				if( time < 500  ){ 
					if (state ==  DrawerAnimState.SHOW ) {
						if ( ( previousState == DrawerAnimState.SHOW ) && ( v == handleView ) && (listener!=null)) {
							listener.onDrawerOpened();
						}
						closeDrawer(true);  
					}
					else if ( (state == DrawerAnimState.HIDE ) ) {
						openDrawer(true);
					}
					
				}else{ 
					// A longer press settles only if it began on the handle while hidden or on the
					// header while shown.
					if (( ( previousState == DrawerAnimState.HIDE ) && ( v == handleView) ) ||
						 ( ( previousState == DrawerAnimState.SHOW ) && (v == m_youTubeDrawerHeader ) ) ) {
						settleDrawer((int) event.getRawY(),true);
					}

				}
				m_lastPressedTime = 0;
				break;
		}
		return true;
	}
 
	
}
