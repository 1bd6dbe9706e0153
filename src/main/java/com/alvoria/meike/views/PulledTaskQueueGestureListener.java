/*
 * Turns gestures into dragging of the task queue panel: once a touch has started on it, scrolls
 * move the panel offset within 0 to fullHeight, and fast vertical flings expand or collapse it.
 */
package com.alvoria.meike.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PulledTaskQueueGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final PulledTaskQueueView owner;
	
	PulledTaskQueueGestureListener(PulledTaskQueueView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onDown(MotionEvent e)
	{
		// Returning true makes the detector report each down as handled.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent ev,
			float velocityX, float velocityY)
	{
		boolean result = false;
		if (owner.touchStarted)
		{
			// Velocities are in pixels per second and their magnitude must exceed 500, so -800
			// collapses, 800 expands and exactly 500 does nothing.
			if (Math.abs(velocityY) > 500)
			{
				if (velocityY > 0)
				{
					owner.expand();
				}
				else
				{
					owner.collapse();
				}
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean onScroll(MotionEvent downEvent, MotionEvent ev,
			float distanceX, float distanceY)
	{
		// While the panel is expanded or animating, the parent may not intercept, which keeps the
		// drag here.
		owner.getParent().requestDisallowInterceptTouchEvent(
				owner.isExpanded() || owner.isAnimating());
		
		boolean result = false;
		if (owner.touchStarted)
		{
			// 展开/收缩区域
			int ty = (int)(owner.offset - (int)distanceY);
			// distanceY is the previous position minus the current one, so dragging down gives a
			// negative value: offset 100 with distanceY -30 gives 130, which is clamped to a
			// fullHeight of 120.
			ty = Math.min(owner.fullHeight, Math.max(0, ty));

			// Leaving the fully closed position first refreshes the empty-state view.
			if (owner.offset == 0 && ty > 0)
			{
				owner.refreshEmptyState();
			}
			
			owner.setOffset(ty);
			result = true;
		}
		else
		{
			result = super.onScroll(downEvent, ev, distanceX, distanceY);
		}
		
		return result;
	}
}
