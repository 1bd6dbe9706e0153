/*
 * Measures the list header once after layout and hides it with negative padding equal to its
 * height, unless a refresh is running.
 */
package com.alvoria.meike.views;

import android.view.ViewTreeObserver;

class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PullToRefreshListView owner;
	
	ListLayoutListener(PullToRefreshListView owner)
	{
		this.owner = owner;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout()
	{
		int height = owner.header.getHeight();
		
		if (height > 0)
		{
			// Static, so the last measured height is shared by every list instance.
			PullToRefreshListView.pullLimit = height;
			
			if (PullToRefreshListView.pullLimit > 0 &&
					owner.state != ListPullState.REFRESHING)
			{
				owner.setHeaderPadding(-PullToRefreshListView.pullLimit);
			}
		}
		
		owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
