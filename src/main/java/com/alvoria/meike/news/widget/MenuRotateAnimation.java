/*
 * Animates one menu button along a curve while spinning it: angle and rotation are interpolated
 * linearly, the rotation is clamped at its end value, and the view is moved by how far the
 * GeometryUtil.createPoint result has shifted from the one computed at testAngle.
 */
package com.alvoria.meike.news.widget;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alvoria.log.Logger;

public class MenuRotateAnimation extends Animation {
	
	private float startRotation;
	private float endRotation;
	
	private float centerX;
	private float centerY;
	private float radiusX;
	private float radiusY;
	private float startAngle;
	private float endAngle;
	
	private PointF startPoint;

	public MenuRotateAnimation(float centerX, float centerY,
			float radiusX, float radiusY,
			float startAngle, float endAngle,
			float testAngle,
			float fromRotation,
			float toRotation
			) {
		super();
		
		this.centerX = centerX;
		this.centerY = centerY;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		// Reference point for the translation; each frame offsets the view from this point.
		startPoint = GeometryUtil.createPoint(this.centerX, centerY, radiusX, radiusY, testAngle);
		
		this.startRotation = fromRotation;
		this.endRotation = toRotation;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.animation.Animation#applyTransformation(float, android.view.animation.Transformation)
	 */
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		
		float angle = startAngle + (endAngle - startAngle) * interpolatedTime;
		float rotation = startRotation + (endRotation - startRotation) * interpolatedTime;
		
		Matrix matrix = t.getMatrix();
		t.clear();
		
		float rotate = rotation;
		// Clamps in the direction of travel, e.g. 0 to 90 stays at most 90 and 90 to 0 at least 0,
		// covering interpolators that overshoot past 1.
		if ( endRotation > startRotation ) {
			rotate = Math.min(rotation, endRotation);
		} else {
			rotate = Math.max(rotation, endRotation);
		}
		Logger.debug("Component", "menu_rotation:" + rotate);
		
		PointF pt =
		GeometryUtil.createPoint(centerX, centerY, radiusX, radiusY, angle);
		// Spins about the centre of a buttonSize square; y is subtracted in reverse, so a larger
		// point y moves the view up, as screen y grows downward.
		matrix.setRotate(rotate, MenuComponent.buttonSize / 2f, MenuComponent.buttonSize / 2f);
		matrix.postTranslate(pt.x - startPoint.x, startPoint.y - pt.y);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.animation.Animation#initialize(int, int, int, int)
	 */
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

}
