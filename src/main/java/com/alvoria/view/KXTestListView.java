/*
 * ListView that behaves like its parent but writes a debug line stamped with the current date and
 * time after every layout pass and every size change.
 */
package com.alvoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.alvoria.log.Logger;

import java.util.Date;

public class KXTestListView extends ListView {

	
	public KXTestListView(Context context) {
		super(context);
	}
	
	public KXTestListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public KXTestListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override  
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The parent's layout runs first, so each log line marks the end of a finished pass.
		super.onLayout(changed, l, t, r, b);
		Logger.debug("KXTestListView", "onLayout:"+new Date());
	}
	
	@Override  
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Logger.debug("KXTestListView", "onSizeChanged:"+new Date());
	}
}
