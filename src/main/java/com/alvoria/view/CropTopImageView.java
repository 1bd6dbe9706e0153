package com.alvoria.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view sized from the image's known width and height before it loads: as wide as its
 * parent allows, as tall as the aspect ratio gives, capped by the max height and the crop
 * radius. The image is scaled to the width and anything below the bottom is cropped.
 */
public class CropTopImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;
	private int maxHeight = Integer.MAX_VALUE;
	private int cropRadius = Integer.MAX_VALUE;

	public CropTopImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public CropTopImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
		requestLayout();
	}

	public void setCropRadius(int radius) {
		cropRadius = radius;
		requestLayout();
	}

	@Override
	public void setMaxHeight(int height) {
		super.setMaxHeight(height);
		maxHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (imageWidth <= 0 || imageHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = Math.min((int) ((long) width * imageHeight / imageWidth), Math.min(maxHeight, cropRadius));
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		fitWidth();
		return changed;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitWidth();
	}

	private void fitWidth() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() <= 0) {
			return;
		}
		float scale = (float) getWidth() / d.getIntrinsicWidth();
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		setImageMatrix(m);
	}
}
