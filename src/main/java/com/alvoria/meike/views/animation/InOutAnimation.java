/*
 * Base animation set whose constructor fills itself through applyIn or applyOut according to its
 * direction, then sets the duration on the whole set.
 */
package com.alvoria.meike.views.animation;

import android.view.View;
import android.view.animation.AnimationSet;

public abstract class InOutAnimation extends AnimationSet{
	public final AnimationDirection direction;
	
	public InOutAnimation(AnimationDirection direction, long duration, View target) {
		super(true);
		this.direction = direction;
		// These hooks run from this constructor, before a subclass's own field initializers, so
		// overrides must not rely on subclass fields.
		if(this.direction == AnimationDirection.IN) {
			applyIn(target);
		} else if(this.direction == AnimationDirection.OUT) {
			applyOut(target);
		}
		setDuration(duration);
	}

	protected abstract void applyIn(View target);

	protected abstract void applyOut(View target);
}
