/*
 * Before the first draw, places the bottom indicator under the current tab by copying that tab's
 * left edge and width into the indicator's margin layout params, then unregisters itself.
 */
package com.alvoria.meike.views;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class TabPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final KXTopTabHost owner;
	
	TabPreDrawListener(KXTopTabHost owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onPreDraw()
	{
		if(!owner.tabViews.isEmpty())
		{
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) owner.bottomImage.getLayoutParams();
			owner.indicatorOffset = owner.tabViews.get(owner.currentTab).getLeft();
			mlp.leftMargin = owner.indicatorOffset;
			mlp.width = owner.tabViews.get(owner.currentTab).getWidth();
			owner.bottomImage.setLayoutParams(mlp);
		}
		owner.bottomImage.getViewTreeObserver().removeOnPreDrawListener(this);
		// Returning false cancels this draw so the frame is redrawn with the new params.
		return false;
	}
}
