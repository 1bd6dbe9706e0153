/*
 * Measures the clock list header once after layout and hides it by pulling it up with negative
 * padding equal to its height, unless a refresh is running.
 */
package com.alvoria.meike.views;

import android.view.ViewTreeObserver;

class ClockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PullToRefreshClockListView owner;
	
	ClockLayoutListener(PullToRefreshClockListView owner)
	{
		this.owner = owner;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout()
	{
		int width = owner.headerLayout.getHeight();

		if (width > 0)
		{
			// Static, so every clock list shares the last measured header height, and the listener
			// removes itself after the first call even if that height was zero.
			PullToRefreshClockListView.sRefreshOffset = width;
			
			if (PullToRefreshClockListView.sRefreshOffset > 0 &&
					owner.state3 != ClockPullState.REFRESHING)
			{
				owner.setHeaderPadding(-PullToRefreshClockListView.sRefreshOffset);
			}
		}
		owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
