/*
 * Image view whose mask is an opaque black rounded rectangle the size of the view, with corner
 * radius taken from the styled attribute at index 0, or 6 pixels when absent.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alvoria.meike.AttrStyles;

public class RoundedCornersImage extends MaskedImage {

	Paint paint = new Paint (Paint.ANTI_ALIAS_FLAG) ;
	/**
	 * Built during construction, when the view's size is still 0; getMask resets it to the current
	 * size.
	 */
	RectF rect = new RectF(0, 0, getWidth(), getHeight());
    private final int cornerRadius;
    
    public RoundedCornersImage(Context context) {
        super(context);
        cornerRadius = 6;
    }

    public RoundedCornersImage(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so only the given attributes supply the radius.
        this(context, attrs, 0);
    }

    public RoundedCornersImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a;
        a = context.obtainStyledAttributes(attrs, AttrStyles.RoundedCornersImage);
        cornerRadius = a.getDimensionPixelSize(0, 6);
        a.recycle();
        
    }
    
    @Override
    public Bitmap getMask() {
    	// A new bitmap is made on every call. ARGB_8888 keeps the area outside the corners
    	// transparent, and createBitmap rejects a zero width or height, so this needs a laid-out
    	// view.
    	Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        paint.setColor(Color.BLACK);
        rect.set(0, 0, getWidth(), getHeight());
        Canvas canvas = new Canvas(mask);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return mask;
    }
}
