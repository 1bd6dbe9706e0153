/*
 * Measures the pulled list's header once after layout, logs the height, and hides the header with
 * negative padding of that height unless a refresh is running.
 */
package com.alvoria.meike.views;

import android.view.ViewTreeObserver;

import com.alvoria.log.Logger;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final HeaderPulledListView owner;
	
	HeaderLayoutListener(HeaderPulledListView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onGlobalLayout()
	{
		int height = owner.headerView.getHeight();
		
		if (height > 0)
		{
			// Static, so this value is shared by every HeaderPulledListView instance.
			HeaderPulledListView.scrollOffset = height;
			
			Logger.log("newpulled", "onGlobalLayout:" + HeaderPulledListView.scrollOffset);
			
			if (HeaderPulledListView.scrollOffset > 0 &&
					owner.state != HeaderPullState.REFRESHING)
			{
				owner.setHeaderPadding(-HeaderPulledListView.scrollOffset);
			}
		}

		owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
