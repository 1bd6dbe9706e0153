/*
 * Draws the image through a mask that subclasses supply: onDraw renders the drawable into an
 * offscreen layer with a saturation color filter, then draws getMask() with a DST_IN paint so the
 * image survives only where the mask is opaque.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvoria.log.Logger;

public abstract class MaskedImage extends ImageView {
	
	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private Paint maskPaint;		// 画笔
	/**
	 * DST_IN keeps the layer's pixels scaled by the mask's alpha and drops the mask's own colors.
	 */
	private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	ColorMatrix colorMatrix;
	
	/**
	 * 返回Mask位图，用来告诉哪些位置被部分遮住
	 */
	public abstract Bitmap getMask();
	
	/**
	 * 1.0 leaves colors unchanged; 0 would draw them gray.
	 */
	private float saturation = 1.0f;	// 饱和度

	private Handler handler = new Handler();
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Without a drawable nothing is drawn and no layer is saved.
		if (drawable == null)
		{
			Logger.debug("mask", "drawable == null");
			return;
		}
			
		if (maskPaint == null)
		{
			maskPaint = new Paint();
			maskPaint.setFilterBitmap(false);
			maskPaint.setXfermode(maskXfermode);
		}
			
		// 图层模式，不污染现有图层
		// 将图片画到图层里
		// 然后通过maskPaint和掩码图，结合显示
		int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
				Canvas.MATRIX_SAVE_FLAG |
				Canvas.CLIP_SAVE_FLAG |
				Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		
		drawable.setBounds(0, 0, getWidth(), getHeight());
		
		if (colorMatrix == null)
		{
			colorMatrix = new ColorMatrix();
		}
		else
		{
			colorMatrix.reset();
		}
		colorMatrix.setSaturation(saturation);
		drawable.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		drawable.draw(canvas);
		
		
		// The mask is recycled right after use, so getMask must hand over a new bitmap on each
		// call; a null mask leaves the image unmasked.
		Bitmap bitmap = getMask();	// 遮挡色块
		if (bitmap != null)	{
			canvas.drawBitmap(bitmap, 0, 0, maskPaint);
			bitmap.recycle();
		}
		
		if (!isInEditMode()) {
			canvas.restoreToCount(sc);	// 一旦提交layer就不能再使用了
		}

	}

}
