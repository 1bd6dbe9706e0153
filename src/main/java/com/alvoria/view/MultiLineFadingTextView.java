/*
 * TextView that fades out the right end of its text once it has more lines than the count passed
 * to setMaxLines, from the top of the last allowed line down to the view's bottom. It builds one
 * FadingEdgeHelper lazily and draws with its shader, matrix and paint. With no solid background
 * color it erases inside a saved layer; with one, it paints that color over the text.
 */
package com.alvoria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class MultiLineFadingTextView extends TextView
{
	FadingEdgeHelper fader;
	int lineLimit;
	
	public MultiLineFadingTextView(Context context) {
		super(context);
	}
	
	public MultiLineFadingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    private FadingEdgeHelper getFader() {
        if (fader == null) {
        	fader = new FadingEdgeHelper(ViewConfiguration.get(getContext()), this);
        }
        return fader;
    }
	
    @Override
	protected void initializeFadingEdge(TypedArray arr) {
    	super.initializeFadingEdge(arr);
    	setHorizontalFadingEdgeEnabled(true);
    	FadingEdgeHelper fader = getFader();
    	fader.fadingEdgeLength = getHorizontalFadingEdgeLength();
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		// fade out the right end of the last allowed line when there are more lines than the limit
		if(getLineCount() > lineLimit) {
			int paddingLeft = getPaddingLeft();
			int paddingTop = getPaddingTop();
			final boolean offsetRequired = isPaddingOffsetRequired();
			if (offsetRequired) {
				paddingLeft += getLeftPaddingOffset();
				paddingTop += getTopPaddingOffset();
			}

			// The paddingLeft terms cancel, leaving scrollX plus width minus right padding:
			// scrollX 0, width 300 and right padding 10 give 290, the x where the fade strip ends.
			int adjustedRight = getScrollX() + paddingLeft + getRight() - getLeft() - getPaddingRight() - paddingLeft;
	    	int adjustedLineTop = getLayout().getLineTop(lineLimit - 1);
	        int adjustedBottom = getBottom();
	        if (offsetRequired) {
	        	adjustedRight += getRightPaddingOffset();
	        	adjustedBottom += getBottomPaddingOffset();
	        }
	        
	        final FadingEdgeHelper fader = getFader();
	        final int length = fader.fadingEdgeLength;

	        final int saveCount = canvas.getSaveCount();
	        final int solidColor = getSolidColor();
	        if (solidColor == 0) {
	            // With no solid color, drawing goes to an offscreen layer clipped to the fade
	            // strip, so the DST_OUT gradient erases only this text and not what lies behind
	            // the view.
	            final int flags = Canvas.HAS_ALPHA_LAYER_SAVE_FLAG;
	            canvas.saveLayer(adjustedRight - length, adjustedLineTop,
	                    adjustedRight, adjustedBottom, null, flags);
	        } else {
	            fader.setColor(solidColor);
	        }

	        super.onDraw(canvas);

	        final Paint paint = fader.paint;
	        final Matrix matrix = fader.matrix;
	        final Shader shader = fader.shader;

	        // The unit gradient runs along y from 0 to 1. Scaling y by 1.5 times the edge length
	        // and rotating 90 degrees lays it horizontally, strongest at the strip's right edge.
	        // Only two thirds of the ramp falls inside the strip.
	        matrix.setScale(1, length * 1.5f);
	        matrix.postRotate(90);
	        matrix.postTranslate(adjustedRight, adjustedLineTop);
	        shader.setLocalMatrix(matrix);
	        
	        canvas.drawRect(adjustedRight - length, adjustedLineTop,
	                adjustedRight, adjustedBottom, paint);
	        canvas.restoreToCount(saveCount);
		} else {
			super.onDraw(canvas);
		}
	}
	
	@Override
	public void setMaxLines(int lines) {
		super.setMaxLines(lines);
		lineLimit = lines;
	}
}
