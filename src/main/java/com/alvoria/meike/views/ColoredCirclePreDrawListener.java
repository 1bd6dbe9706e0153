/*
 * Before the first draw, builds the circle image's state drawable if it is still null, then
 * unregisters itself and lets the draw proceed.
 */
package com.alvoria.meike.views;

import android.view.ViewTreeObserver;

class ColoredCirclePreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final ColoredCircleImage owner;
	
	ColoredCirclePreDrawListener(ColoredCircleImage owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onPreDraw()
	{
		if(owner.stateDrawable == null) 
			owner.updateStateDrawable();
		owner.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
