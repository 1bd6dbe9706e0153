/*
 * Receives the new scale factor from FitwidthImageView each time its width-fitting scale changes.
 */
package com.alvoria.meike.views.animation;

public interface ScaleChangeListener {
	public void onScaleChanged(float scale);
}
