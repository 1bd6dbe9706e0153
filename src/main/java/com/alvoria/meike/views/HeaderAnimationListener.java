/*
 * Applies each animated height from the header animation as the pulled list's header padding.
 */
package com.alvoria.meike.views;

import com.alvoria.meike.views.animation.AnimationListener;

class HeaderAnimationListener extends AnimationListener
{
	final HeaderPulledListView owner;
	
	HeaderAnimationListener(HeaderPulledListView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onUpdate(int height)
	{
		owner.setHeaderPadding(height);
	}
}
