/*
 * Draws a centre icon in the middle and repeats its own image as dots in four straight lines from
 * the icon toward the view's edges. The spacing comes from a dimension resource. Nothing is drawn
 * unless an image with a non-zero intrinsic size is set.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvoria.log.Logger;
import com.alvoria.meike.R;

public class DotLineView extends ImageView {
	
	int dotSpace;
	private Drawable centerIcon;
	
	public DotLineView(Context context) {
		super(context);
		dotSpace = context.getResources().getDimensionPixelSize(R.dimen.google_map_dot_space);
		centerIcon = context.getResources().getDrawable(R.drawable.icon_ugc_lbs_map_center);
	}
	
	/**
	 * Like the one-argument constructor, this loads the dot spacing and the center icon.
	 */
	public DotLineView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		dotSpace = context.getResources().getDimensionPixelSize(R.dimen.google_map_dot_space);
		centerIcon = context.getResources().getDrawable(R.drawable.icon_ugc_lbs_map_center);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable dot = getDrawable();
		if (dot == null)
			return;
		int intrinsicWidth = dot.getIntrinsicWidth();
		int intrinsicHeight = dot.getIntrinsicHeight();
		if (intrinsicWidth == 0 || intrinsicHeight == 0)
			return;
		
		canvas.save();
		int mRight = getRight(), mLeft = getLeft(), mTop = getTop(), mBottom = getBottom();
		Logger.log("DotLineView", "mLeft=" + mLeft + ", mRight=" + mRight + ", mTop=" + mTop + ", mBottom=" + mBottom);
		int scrollX = getScrollX(), scrollY = getScrollY();
		// The clip limits drawing to the view's size at the current scroll offset.
		canvas.clipRect(scrollX, scrollY, scrollX + mRight - mLeft, scrollY + mBottom - mTop); 
		
		// The step between dot starts is the dot size plus dotSpace, so a 4-pixel dot with
		// dotSpace 6 repeats every 10 pixels.
		int horizontalSpace = intrinsicWidth + dotSpace;
		int verticalSpace = intrinsicHeight + dotSpace;
		
		//中心图标，四个方向画点线
		int cTop = (mBottom - mTop - centerIcon.getIntrinsicHeight()) / 2;
		int cLeft = (mRight - mLeft - centerIcon.getIntrinsicWidth()) / 2 + mLeft;
		centerIcon.setBounds(cLeft, cTop, cLeft + centerIcon.getIntrinsicWidth(), cTop + centerIcon.getIntrinsicHeight());
		centerIcon.draw(canvas);
		Logger.log("DotLineView", "cTop=" + cTop + ", cLeft=" + cLeft);
		// The left line begins at cLeft minus dotSpace and steps left while the position stays
		// above 0.
		int left = cLeft - dotSpace;
		// The +1 moves the horizontal lines one pixel below the exact centre.
		int top = (mBottom - mTop - dot.getIntrinsicHeight()) / 2 + 1;
		while (left > 0) {
			dot.setBounds(left, top, left + dot.getIntrinsicWidth(), top + dot.getIntrinsicHeight());
			dot.draw(canvas);
			left -= horizontalSpace;
		}
		top = (mBottom - mTop - dot.getIntrinsicHeight()) / 2 + 1;
		// The right line starts dotSpace past the icon's right edge and stops at mRight.
		left = cLeft + centerIcon.getIntrinsicWidth() + dotSpace;
		while (left < mRight) {
			dot.setBounds(left, top, left + dot.getIntrinsicWidth(), top + dot.getIntrinsicHeight());
			dot.draw(canvas);
			left += horizontalSpace;
		}
		// The vertical lines use the same steps above and below the icon, stopping at 0 and at
		// mBottom.
		top = cTop - dotSpace;
		left = (mRight - mLeft - dot.getIntrinsicWidth()) / 2 + mLeft;
		while (top > 0) {
			dot.setBounds(left, top, left + dot.getIntrinsicWidth(), top + dot.getIntrinsicHeight());
			dot.draw(canvas);
			top -= verticalSpace;
		}
		top = cTop + centerIcon.getIntrinsicHeight() + dotSpace;
		left = (mRight - mLeft - dot.getIntrinsicWidth()) / 2 + mLeft;
		while (top < mBottom) {
			dot.setBounds(left, top, left + dot.getIntrinsicWidth(), top + dot.getIntrinsicHeight());
			dot.draw(canvas);
			top += verticalSpace;
		}
		
		// Restores the canvas to its state before the clip.
		canvas.restore();
	}
}
