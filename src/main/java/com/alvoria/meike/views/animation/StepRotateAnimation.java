/*
 * Rotation that advances in jumps instead of smoothly, cutting time into eight levels for each
 * whole turn in the span.
 */
package com.alvoria.meike.views.animation;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public class StepRotateAnimation extends RotateAnimation {

	private int steps = 1;
	private float stepSize = 0.0625f;
	public StepRotateAnimation(float fromDegrees, float toDegrees,
			int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
		steps = (int) (Math.abs(toDegrees - fromDegrees) / 360);
		stepSize = 0.5f / steps / 8;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Adding half a level and truncating rounds to the nearest level. For 0 to 720 degrees
		// there are 16 levels, and t = 0.1 gives int(0.13125*16) = 2, so the rotation is 2/16 of
		// 720 = 90 degrees.
		super.applyTransformation((float)(int) ((interpolatedTime + stepSize) * 8 * steps)/(8 * steps), t);
	}

}
