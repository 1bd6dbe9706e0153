/*
 * Maps AnimationProgressListener's three callbacks onto overridable hooks. Some hooks call further
 * hooks, so an override that does not call super cuts off the hook after it.
 */
package com.alvoria.meike.views.animation;

/**
 * Progress listener whose callbacks forward to the names subclasses override: completion to
 * onAnimationEnd and onEnd, each step to onAnimationFrame, the start to onAnimationStart and
 * onScrolled (old value, new value).
 */
public class AnimationListener implements AnimationProgressListener {

	@Override
	public void getCenterPosition() {
		// The chain goes getCenterPosition, then onAnimationEnd, then onEnd; overriding
		// onAnimationEnd without super skips onEnd.
		onAnimationEnd();
	}

	@Override
	public void onUpdate(int value) {
		onAnimationFrame(value);
	}

	@Override
	public void onStart(int start, int end) {
		// The start values go through onAnimationStart to onScrolled; overriding onAnimationStart
		// without super skips onScrolled.
		onAnimationStart(start, end);
	}

	public void onAnimationEnd() {
		onEnd();
	}

	public void onEnd() {
	}

	public void onAnimationFrame(int value) {
	}

	public void onAnimationStart(int start, int end) {
		onScrolled(start, end);
	}

	public void onScrolled(int oldValue, int newValue) {
	}
}
