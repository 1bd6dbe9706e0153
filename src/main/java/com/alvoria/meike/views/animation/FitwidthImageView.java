/*
 * Image view that scales its drawable to fill the view's width and sets its own height to keep the
 * drawable's aspect ratio. onMeasure picks the height, then setFrame builds the image matrix from
 * the measured size and reports the resulting scale to an optional ScaleChangeListener.
 */
package com.alvoria.meike.views.animation;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FitwidthImageView extends ImageView {
	float scale = 1f;
	private ScaleChangeListener listener;
	
	public FitwidthImageView(Context context) {
		super(context);
	}

	public FitwidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The matrix built in setFrame only takes effect under the MATRIX scale type, which this
		// constructor sets.
		setScaleType(ScaleType.MATRIX);
	}

	public FitwidthImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void setScale(float scale) {
		// The listener hears only real changes, while the field is updated either way.
		if(scale != this.scale && listener != null) {
			listener.onScaleChanged(scale);
		}
		this.scale = scale;
	}
	
	public float getScale() {
		return scale;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if(getDrawable() == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int iHeight = getDrawable().getIntrinsicHeight();
			int iWidth = getDrawable().getIntrinsicWidth();
			int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			
			// The height follows the drawable's ratio and the height spec is ignored: a 400x300
			// drawable in a 1080-wide spec gives 1080*300/400 = 810.
			int mHeight = mWidth * iHeight / iWidth;
			setMeasuredDimension(mWidth, mHeight);
		}
	}
	
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		if(getDrawable() != null) {
			Matrix m = getImageMatrix();
			
			// Scales from the origin so the drawable's width matches the measured width, e.g.
			// 1080/400 = 2.7.
			float scale = (float)getMeasuredWidth() / getDrawable().getIntrinsicWidth();
			setScale(scale);
			
			m.setScale(scale, scale, 0.0f, 0.0f);
			
			// Centres the scaled image vertically; with the height from onMeasure the offset is
			// (810 - 2.7*300)/2 = 0, so it only shifts when the measured height differs.
			m.postTranslate(0.0f, (getMeasuredHeight() - scale * getDrawable().getIntrinsicHeight()) / 2);
			setImageMatrix(m);
		}
		return super.setFrame(l, t, r, b);
	}
	
}
