/*
 * A LinearLayout whose width is capped by a maximum read from a layout attribute. Without that
 * attribute, or when built in code, the cap is Integer.MAX_VALUE and never applies.
 */
package com.alvoria.meike.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvoria.meike.AttrStyles;

/**
 * 可限制最大宽度的LinearLayout
 */
public class MaxWidthLinearLayout extends LinearLayout {
	private int maxWidth = Integer.MAX_VALUE;

	public MaxWidthLinearLayout(Context context) {
		super(context);
	}

	public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styles = getContext().obtainStyledAttributes(attrs,
				AttrStyles.MAX_WIDTH_LAYOUT);
		// Reads the first entry of the MAX_WIDTH_LAYOUT style array as a pixel size, converting dp
		// or other units.
		maxWidth = styles.getDimensionPixelSize(0,
				Integer.MAX_VALUE);
		styles.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A layout wider than the maximum is measured again at the maximum, children included.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int myWidth = getMeasuredWidth();
		if (myWidth > maxWidth) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
}
