/*
 * Runnable that steps an int from fromValue to toValue over a duration and reports each value to
 * an AnimationProgressListener. The first run records the start time and reports fromValue and the
 * range. Later runs, reposted every 50 ms on its own Handler, compute the eased value until it
 * equals toValue, then call getCenterPosition.
 */
package com.alvoria.meike.views.animation;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class ValueStepper implements Runnable {
	private static int FRAME_DELAY_MILLIS = 50;
	/**
	 * Starts true, so isRunning is true from construction until stop or completion.
	 */
	private boolean running = true;
	private long durationMillis;
	private static final float RELATIVE_VALUE_MULTIPLIER = 1000f;
	private Interpolator interpolator;
	private long startTime = -1;
	private int currentValue = -1;
	private final Handler handler = new Handler();
	private final int fromValue;
	private final int toValue;
	private final AnimationProgressListener listener;

	public ValueStepper(int fromValue, int toValue, long durationMillis,
			AnimationProgressListener listener) {
		if (listener == null) {
			throw new NullPointerException(
					"the listener should not be null");
		}
		this.fromValue = fromValue;
		this.toValue = toValue;
		this.durationMillis = durationMillis;
		this.listener = listener;
	}
	
	private void ensureInterpolator() {
		if (interpolator == null) {
			interpolator = new AccelerateDecelerateInterpolator();
		}
	}
	
	public void cancel() {
		stop(true);
	}
	
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void stop(boolean stopWithoutFinalValuePosted) {
		running = false;
		handler.removeCallbacks(this);
		// Passing false jumps the listener straight to toValue; cancel passes true and posts
		// nothing.
		if (!stopWithoutFinalValuePosted) {
			listener.onUpdate(toValue);
		}
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
			listener.onUpdate(fromValue);
			listener.onStart(fromValue, toValue);
			running = true;
			ensureInterpolator();
		} else {
			long now = System.currentTimeMillis();
			// Elapsed time in thousandths of the duration, clamped to 0..1000. For example, 150 ms
			// into 300 gives 500, the default curve maps 0.5 to 0.5, and going from 200 to 0
			// reports 200 - 100 = 100.
			long elapsed = (now - startTime) * 1000 / durationMillis;
			long adjElapsed = Math.max(Math.min(elapsed, 1000L), 0L);
			float gross = fromValue - toValue;
			int value = Math.round(interpolator.getInterpolation(
					adjElapsed / RELATIVE_VALUE_MULTIPLIER) * gross);
			currentValue = fromValue - value;
			listener.onUpdate(currentValue);
		}
		// The loop ends once the rounded value equals toValue, which with the default curve
		// happens when time is clamped at 1000.
		if (!running || toValue == currentValue) {
			running = false;
			listener.getCenterPosition();
		} else {
			handler.postDelayed(this, FRAME_DELAY_MILLIS);
		}
	}
}
