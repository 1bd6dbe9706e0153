/*
 * Image button that makes itself VISIBLE when an InOutAnimation starts and sets itself GONE when
 * an OUT one ends. startAnimation records the animation so that both callbacks can check its type
 * and direction.
 */
package com.alvoria.meike.views.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;

public class InOutImageButton extends ImageButton {
	private Animation animation;

	public InOutImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if(animation instanceof InOutAnimation) {
			InOutAnimation inOutAnimation = (InOutAnimation) animation;
			if(inOutAnimation.direction == AnimationDirection.OUT) {
				setVisibility(GONE);
			}
		}
	}
	
	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if(animation instanceof InOutAnimation) {
			setVisibility(VISIBLE);
		}
	}
	
	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		this.animation = animation;
		// Invalidating from the root view requests a redraw of the whole tree, so the new
		// animation gets drawn.
		getRootView().postInvalidate();
	}
	
}
