/*
 * Draws its image on a coloured circle over a gray backing and bakes a normal bitmap and a
 * darkened pressed bitmap into a state-list background. setImageDrawable and setCircleColor
 * rebuild them only once width, height and image are all known; before that, the image takes the
 * plain ImageView path. Only the three-argument constructor reads attributes and registers a
 * pre-draw listener.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvoria.meike.AttrStyles;
import com.alvoria.meike.R;

public class ColoredCircleImage extends ImageView {
	private int circleColor;
	private int circleRadius;
	private int imagePadding;
	private int shadowRadius;
	Drawable imageDrawable;
	StateListDrawable stateDrawable;
	private Drawable grayBackground;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public ColoredCircleImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, AttrStyles.ColoredCircleImage);
		// Attributes are read by index: circle colour, circle radius, then image padding; radius
		// and padding default to 0.
		circleColor = a.getColor(0, 0xFFFFFF);
		circleRadius = a.getDimensionPixelSize(1, 0);
		imagePadding = a.getDimensionPixelSize(2, 0);
		a.recycle();
		grayBackground = getResources().getDrawable(R.drawable.bg_ugc_more_gray);
		shadowRadius = getResources().getDimensionPixelSize(R.dimen.item_doing_bg_gray_radius);
		
		getViewTreeObserver().addOnPreDrawListener(new ColoredCirclePreDrawListener(this));
	}

    public ColoredCircleImage(Context context) {
    	super(context);
    	grayBackground = getResources().getDrawable(R.drawable.bg_ugc_more_gray);
    }

    public ColoredCircleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    final void updateStateDrawable() {
    	stateDrawable = new StateListDrawable();
    	BitmapDrawable normalImage = new BitmapDrawable(createStateBitmap(false));
    	BitmapDrawable stateImage = new BitmapDrawable(createStateBitmap(true));

    	stateDrawable.addState(new int[] {android.R.attr.state_pressed}, stateImage);
    	stateDrawable.addState(new int[] {android.R.attr.state_focused}, stateImage);
    	stateDrawable.addState(new int[] {android.R.attr.state_selected}, stateImage);
    	// The empty state set comes last because a StateListDrawable uses the first entry that
    	// matches.
    	stateDrawable.addState(new int[] {}, normalImage);
    	// The image is removed from the ImageView, so it is drawn only inside the baked background
    	// bitmaps.
    	super.setImageDrawable(null);
    	super.setBackgroundDrawable(stateDrawable);
    }
    
    private void drawContent(Canvas canvas) {
    	int centerX = getWidth() / 2, centerY = getHeight() / 2;
    	grayBackground.setBounds(0, 0, getWidth(), getHeight());
    	grayBackground.draw(canvas);
    	paint.setColor(circleColor);
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, circleRadius, paint);
        if (imageDrawable != null) {
        	// imagePadding is half the image's side: a padding of 20 gives a 40 by 40 box centred
        	// on the view.
        	imageDrawable.setBounds(centerX - imagePadding, centerY - imagePadding, centerX + imagePadding, centerY + imagePadding);
        	imageDrawable.draw(canvas);
        }
    }
    
    public Bitmap createStateBitmap(boolean select) {
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        drawContent(c);
        if (select) {
        	// The selected bitmap adds a translucent dark circle of shadowRadius; drawContent
        	// resets the shared paint's colour on each build.
        	paint.setColor(0x33000000);
        	c.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, shadowRadius, paint);
        }
    	return bmp;
    }
    
    public void setCircleColor(int color) {
		this.circleColor = color;
		if (getWidth() > 0 && getHeight() > 0 && imageDrawable != null)
			updateStateDrawable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
    	imageDrawable = drawable;
    	if (getWidth() > 0 && getHeight() > 0 && drawable != null) {
    		updateStateDrawable();
    	} else {
            super.setImageDrawable(drawable);
    	}
    }
}
