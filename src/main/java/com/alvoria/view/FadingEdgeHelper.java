/*
 * Holds the paint, gradient shader and matrix a view uses to draw a fading edge, plus a
 * two-keyframe alpha interpolator for timed fades. By default the gradient runs from opaque black
 * to transparent with DST_OUT transfer, so drawing it erases pixels underneath. setColor swaps in
 * a gradient of a solid color drawn with normal blending. The owning view reads paint, matrix,
 * shader and fadingEdgeLength directly while drawing; run, when posted, keys an
 * opaque-to-transparent fade and invalidates the view.
 */
package com.alvoria.view;

import android.graphics.Interpolator;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

class FadingEdgeHelper implements Runnable {
    private final float opaqueAlpha[] = new float[] { 255.0f };
    private final float transparentAlpha[] = new float[] { 0.0f };

    /**
     * One value per keyframe and two keyframes, which run fills as fully opaque at the current
     * time and fully transparent fadeDuration ms later.
     */
    public final Interpolator interpolator =
        new Interpolator(1, 2);
    public final Paint paint;
    public final Matrix matrix;
    public Shader shader;

    public int fadeDuration;
    public int fadingEdgeLength;
    public long startTime;
    private int currentColor;

    public View view;
    
    public FadingEdgeHelper(ViewConfiguration viewConfig, View view) {
    	fadingEdgeLength = viewConfig.getScaledFadingEdgeLength();
        fadeDuration = ViewConfiguration.getScrollBarFadeDuration();

        paint = new Paint();
        matrix = new Matrix();
    	shader = new LinearGradient(0, 0, 0, 1, 0xFF000000,
                0x00000000, Shader.TileMode.CLAMP);
		paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.view = view;
    }

    public void setColor(int color) {
        // A color of 0 or a repeat of the current color is ignored, so the shader is rebuilt only
        // on a real change; with 0, the erasing DST_OUT mode stays in place.
        if (color != 0 && color != currentColor) {
            currentColor = color;
            color |= 0xFF000000;
            shader = new LinearGradient(0, 0, 0, 1, color | 0xFF000000,
                    color & 0x00FFFFFF, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            // Restore the default transfer mode (src_over)
            paint.setXfermode(null);
        }
    }

    public void run() {
        final long now = AnimationUtils.currentAnimationTimeMillis();
        if (now >= startTime) {
            final int t = (int)now;
            final Interpolator interpolator = this.interpolator;
            interpolator.setKeyFrame(0, t, opaqueAlpha);
            interpolator.setKeyFrame(0+1, t + fadeDuration, transparentAlpha);
            view.invalidate();
        }
    }

}
