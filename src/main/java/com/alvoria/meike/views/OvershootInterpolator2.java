package com.alvoria.meike.views;

import android.view.animation.Interpolator;

/**
 * An interpolator where the rate of change starts out quickly and
 * and then overshoots its target for a while before snapping into place.
 */
final class OvershootInterpolator2 implements Interpolator
{
	/**
	 * f(t) = s²((T+1)s + T) + 1 with s = t-1 and T = 1.3. f(0) = (-2.3 + 1.3) + 1 = 0 and f(1) =
	 * 1; values in between overshoot above 1.
	 */
	private float tension = 0.0f;

	public OvershootInterpolator2()
	{
		tension = 1.3f;
	}

	@Override
	public final float getInterpolation(float t)
	{
		t -= 1.0f;
		return t * t * ((tension + 1) * t + tension) +
			+ 1.0f;
	}
}
