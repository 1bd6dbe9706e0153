/*
 * Animates a map zoom over 250 ms in 50 ms steps by scaling the renderer about a pivot, then
 * commits the target zoom level. startZoom stops touch animations, suppresses overlays and starts
 * the timed task. If a zoom is already running, it stops it and starts again from the previous end
 * scale. onFinish lifts the suppression, optionally recenters, sets the zoom level and calls the
 * listener.
 */
package com.sydedex.mapapi;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.animation.Animation;

class ZoomAnimator extends TimedTask {
	private boolean zoomIn;
	private MapView mapView;
	private float currentScale = 1.0f;
	private float scaleStep;
	private float startScale, endScale;
	private float pivotX, pivotY;
	private boolean restarting = false;
	public int targetZoomLevel = -1;
	public boolean updateCenter = false;
	private Animation.AnimationListener listener;

	public ZoomAnimator(MapView mapView, Animation.AnimationListener listener) {
		super(250, 50);
		this.mapView = mapView;
		this.listener = listener;
	}

	@Override
	protected void onStep() {
		if (zoomIn) {
			currentScale += scaleStep;
		} else {
			currentScale -= scaleStep;
		}

		Matrix scale = new Matrix();
		// Scaling about the pivot keeps that pixel fixed on screen while the rest grows or
		// shrinks.
		scale.setScale(currentScale, currentScale, pivotX, pivotY);
		mapView.getRenderer()
				.onScale(currentScale );
		mapView.getRenderer().onScale(scale);
		mapView.postInvalidate();
	}

	@Override
	protected void onFinish() {
		if (restarting) {
		} else {
			// Overlays were suppressed when the zoom began; clearing the flag lets them draw
			// again.
			mapView.getMapEngine().overlays.suppressed = false;
			if (updateCenter) {
				// Before the level changes, the geographic point under the pivot becomes the
				// center and the scroll is set to the pivot. After the change, the view's middle
				// pixel is converted and set the same way.
				Point point = new Point((int) pivotX, (int) pivotY);
				GeoPoint p = mapView.getProjection().fromPixels((int) pivotX,
						(int) pivotY);
				mapView.getMapEngine().mapMath.center = mapView
						.getMapEngine().mapMath.toPixel(p);
				mapView.getMapEngine().mapMath.setScroll(point);
			}
			mapView.getMapEngine().mapState.setZoomLevel(targetZoomLevel);
			listener.onAnimationEnd(null);
			if (updateCenter) {
				Point point = new Point(
						mapView.getMapEngine().mapState.getViewWidth() / 2,
						mapView.getMapEngine().mapState.getViewHeight() / 2);
				GeoPoint p = mapView.getProjection().fromPixels(
						mapView.getMapEngine().mapState.getViewWidth() / 2,
						mapView.getMapEngine().mapState.getViewHeight() / 2);
				mapView.getMapEngine().mapMath.center = mapView
						.getMapEngine().mapMath.toPixel(p);
				mapView.getMapEngine().mapMath.setScroll(point);
			}

		}
	}

	public void configure(float startScale, int targetZoomLevel, boolean zoomIn,
			float pivotX, float pivotY) {
		this.zoomIn = zoomIn;
		this.targetZoomLevel = targetZoomLevel;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.startScale = startScale;
		this.currentScale = this.startScale;
		if (this.zoomIn) {
			// Zooming in adds startScale*50/250 per step, so from 1.0 it steps 0.2 and reaches 2.0
			// after five steps. Zooming out from 1.0 steps 0.1 down to 0.5.
			this.scaleStep = this.startScale * interval / duration;
			this.endScale = this.startScale * 2;
		} else {
			this.scaleStep = this.startScale * 0.5f * interval / duration;
			this.endScale = this.startScale * 0.5f;
		}
	}
	
	public void startZoom(int targetZoomLevel, boolean zoomIn, float pivotX, float pivotY) {
		mapView.getTouchHandler().stopAnimations();
		if (!this.isRunning()) {
			configure(mapView.getRenderer().getScale(), targetZoomLevel, zoomIn, pivotX, pivotY);
			mapView.getMapEngine().overlays.setDrawEnabled(true);
			mapView.getMapEngine().overlays.suppressed = true;
			listener.onAnimationStart(null);
			super.start();
		} else {
			// restarting must be set before stop, because stop runs onFinish at once and that call
			// must skip the commit and listener.
			restarting = true;
			stop();
			// Starting from the old endScale means a second zoom-in during one from 1.0 begins at
			// 2.0 and aims for 4.0.
			configure(endScale, targetZoomLevel, zoomIn, pivotX, pivotY);
			mapView.getMapEngine().overlays.setDrawEnabled(true);
			mapView.getMapEngine().overlays.suppressed = true;
			listener.onAnimationStart(null);
			super.start();
			restarting = false;
		}
	}
}
