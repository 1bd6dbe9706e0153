/*
 * Drives the clock list's header padding from animation updates, and locks touch from animation
 * start until getCenterPosition runs; both the lock and the unlock come after the superclass
 * handling.
 */
package com.alvoria.meike.views;

import com.alvoria.meike.views.animation.AnimationListener;

class ClockAnimationListener extends AnimationListener
{
	final PullToRefreshClockListView owner;
	
	ClockAnimationListener(PullToRefreshClockListView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void getCenterPosition()
	{
		super.getCenterPosition();
		owner.touchLocked = false;
	}
	
	@Override
	public void onUpdate(int height)
	{
		owner.setHeaderPadding(height);
	}
	
	@Override
	public void onStart(int duration, int height)
	{
		super.onStart(duration, height);
		owner.touchLocked = true;
	}
}
