/*
 * ListView that restores its selected row when it regains focus and reports size changes to a
 * bounds listener.
 */
package com.alvoria.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

public class KXListView extends ListView {
	private OnBoundsChangedListener sizeChangedListener = null;
	public KXListView(Context context)
	{
		super(context);
	}

	public KXListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public KXListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// Read before super.onFocusChanged runs, so the row restored below is the one selected
		// before the focus change.
		int selecteditem = getSelectedItemPosition();
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Restores the row only on gaining focus and only for an index inside the list; a negative
		// position is skipped.
		if (gainFocus && (selecteditem >= 0 && selecteditem < getCount())) {
			setSelection(selecteditem);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if( sizeChangedListener!=null)
			sizeChangedListener.onBoundsChanged( w, h, oldw, oldh );
	}

	
}
