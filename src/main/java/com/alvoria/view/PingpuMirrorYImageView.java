/*
 * ImageView that repeats its drawable down the full height, each copy mirrored left to right about
 * the view's horizontal center.
 */
package com.alvoria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PingpuMirrorYImageView extends ImageView {
	
	public PingpuMirrorYImageView(Context context,AttributeSet as) {
		super(context, as);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		Drawable d = getDrawable();
		int dh = d.getIntrinsicHeight();

		// Ceiling division, so a partly visible last tile is drawn too: height 250 with a 100 px
		// drawable gives 3 tiles.
		int cnt = (height + dh - 1) / dh;
		for (int i=0; i<cnt; ++i) {
			canvas.save();
			canvas.translate(0, i*dh);
			canvas.scale(-1,1,width/2f,0);
			d.draw(canvas);
			canvas.restore();
		}
	};
}
