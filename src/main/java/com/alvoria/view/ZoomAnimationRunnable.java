/*
 * Steps a zoom on a KXImageView. Each run sets the scale for the time elapsed since startTime,
 * then reposts itself on the view's handler until duration is reached.
 */
package com.alvoria.view;

/**
 * The runnable that will be called periodically to animate the zoom
 *
 */
class ZoomAnimationRunnable implements Runnable {
	
	final KXImageView view;
	final float duration;
	final long startTime;
	final float startScale;
	final float scaleDelta;
    final float centerX;
    final float centerY;
	
	ZoomAnimationRunnable(KXImageView view, float duration, 
			long startTime, float startScale, float scaleDelta, 
			float centerX, float centerY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleDelta = scaleDelta;
		this.centerX = centerX;
		this.centerY = centerY;
	}
	

	public void run() {
		long now = System.currentTimeMillis();
		
		float elapsed = Math.min(duration, now - startTime);
		
		// scaleDelta is applied per millisecond: start 1.0, delta 0.002 and 500 ms elapsed give
		// 2.0, and elapsed is capped at duration.
		float zoomScale = startScale + (elapsed * scaleDelta); 
		view.zoomTo(zoomScale, centerX, centerY);
		
		if (elapsed < duration) 
			view.handler.post(this);
	}
	
}
