/*
 * Gesture callbacks for the fixed grid: scrolls are reported as unhandled, and a confirmed single
 * tap counts as handled only when it lands inside some child's bounds.
 */
package com.alvoria.meike.views;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class FixedGridTapListener extends GestureDetector.SimpleOnGestureListener
{
	final FixedGridLayout layout;
	
	FixedGridTapListener(FixedGridLayout layout)
	{
		this.layout = layout;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		boolean result = false;

		int count = layout.getChildCount();
		Rect rect = new Rect();
		
		for (int i = 0; i < count; i++)
		{
			View child = layout.getChildAt(i);
			int x1 = child.getLeft();
			int x2 = child.getRight();
			int y1 = child.getTop();
			int y2 = child.getBottom();

			rect.set(x1, y1, x2, y2);

			// Child bounds and event coordinates are both relative to the layout; Rect.contains
			// excludes the right and bottom edges, so a child spanning x 0 to 100 misses a tap at
			// x 100.
			if (rect.contains((int) e.getX(), (int) e.getY()))
			{
				result = true;
				break;
			}
		}
		
		return result;
	}
}
