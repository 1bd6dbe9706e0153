/*
 * Touch listener for the task queue panel. On down it records the offset, and it stops the
 * scroller when the empty text is hit. On up it calls scrollHintIfShown, and it consumes every
 * event.
 */
package com.alvoria.meike.views;

import android.view.MotionEvent;
import android.view.View;

class PulledTaskQueueTouchListener implements View.OnTouchListener
{
	final PulledTaskQueueView owner;
	
	PulledTaskQueueTouchListener(PulledTaskQueueView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			owner.offsetAtDown = owner.offset;
			if (owner.emptyText.getVisibility() == View.VISIBLE &&
					owner.isTouchInside(owner.emptyText, event))
			{
				owner.scroller.forceFinished(true);
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			owner.scrollHintIfShown();
		}
		
		return true;
	}
}
