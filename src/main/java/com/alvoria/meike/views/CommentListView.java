/*
 * Scrolls to the last row before the footers whenever its size changes: with 10 rows and 1 footer,
 * getCount is 11 and it selects position 9.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CommentListView extends ListView {

	public CommentListView(Context context) {
		super(context);
	}
	
	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setSelection(getCount() - 1 - getFooterViewsCount());
	}
}
