/*
 * Progress callbacks that ValueStepper drives: onUpdate with every stepped value, onStart once
 * with the range, and getCenterPosition once stepping stops.
 */
package com.alvoria.meike.views.animation;

public interface AnimationProgressListener {

	public void getCenterPosition();

	public void onUpdate(int value);

	public void onStart(int start, int end);

}
