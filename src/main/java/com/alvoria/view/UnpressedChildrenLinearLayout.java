/*
 * LinearLayout that does not pass its pressed state to its children; the empty dispatchSetPressed
 * stops the propagation.
 */
package com.alvoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UnpressedChildrenLinearLayout extends LinearLayout {
	
	public UnpressedChildrenLinearLayout(Context context) {
		super(context);
	}
	
	public UnpressedChildrenLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override  
	protected void dispatchSetPressed(boolean pressed)   
	{   
	}

}
