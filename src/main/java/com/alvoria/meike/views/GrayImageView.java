/*
 * Shows its image at an adjustable color saturation, applied as a ColorMatrix filter on the
 * current drawable. fadeTo moves between full color and grayscale either at once or by posting a
 * ValueStepper with this view as its listener, on a 0 to 100 scale that onUpdate turns back into a
 * saturation.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvoria.meike.views.animation.AnimationProgressListener;
import com.alvoria.meike.views.animation.ValueStepper;

public class GrayImageView extends ImageView implements AnimationProgressListener {

    public GrayImageView(Context context) {
        super(context);
    }

    public GrayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 1 is full color and 0 is grayscale; fadeTo starts its animation from this value.
     */
    private float saturation = 1.0f;
    private ColorMatrix colorMatrix;

    private void setSaturation(float saturation) {
        this.saturation = saturation;
        Drawable drawable = getDrawable();
        // Without a drawable the value is only stored, and nothing is applied until a later call
        // finds one.
        if (drawable != null) {
            // The one matrix is reset before reuse, so each call sets the saturation starting from
            // identity.
            if (colorMatrix == null) {
                colorMatrix = new ColorMatrix();
            } else {
                colorMatrix.reset();
            }
            colorMatrix.setSaturation(saturation);
            drawable.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            invalidate();
        }
    }

    @Override
    public void getCenterPosition() {

    }

    @Override
    public void onUpdate(int value) {
        // Maps stepper values to saturation, so 40 becomes 0.4.
        setSaturation(value / 100f);
    }

    @Override
    public void onStart(int start, int end) {

    }

    private ValueStepper fadeAnimation = null;

    public void fadeTo(boolean isGray, int duration) {
        if (duration > 0) {
            if (fadeAnimation != null) {
                // Stops any earlier fade before starting the new one from the current saturation.
                fadeAnimation.stop(true);
            }
            // Example: saturation 0.5 fading to gray steps from 50 to 0.
            int from = (int) (saturation * 100);
            int to = isGray ? 0 : 100;
            fadeAnimation = new ValueStepper(from, to, duration, this);
            post(fadeAnimation);
        } else {
            setSaturation(isGray ? 0 : 1f);
        }
    }

}
