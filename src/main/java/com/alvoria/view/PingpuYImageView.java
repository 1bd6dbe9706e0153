/*
 * ImageView that repeats its drawable vertically, each copy directly below the last, until the
 * view's height is covered.
 */
package com.alvoria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PingpuYImageView extends ImageView {
	
	public PingpuYImageView(Context context,AttributeSet as) {
		super(context, as);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight();
		Drawable d = getDrawable();
		int dh = d.getIntrinsicHeight();

		// Rounds up: height 250 and drawable height 100 give (250 + 99) / 100 = 3 tiles.
		int cnt = (height + dh - 1) / dh;
		for (int i=0; i<cnt; ++i) {
			canvas.save();
			canvas.translate(0, i*dh);
			d.draw(canvas);
			canvas.restore();
		}
	}
	
}
