/*
 * Registered by SizeAnimator while its view has no size. After each layout it calls hasSize, which
 * also records the full size. Once that size is positive, it unregisters itself and collapses the
 * view unless the view should start visible.
 */
package com.alvoria.meike.views.animation;

import android.view.View;
import android.view.ViewTreeObserver;

class GlobalLayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {
	final SizeAnimator animator; 
	final boolean visible;
	
	GlobalLayoutWaiter(SizeAnimator animator, boolean visible) {
		this.animator = animator;
		this.visible = visible;
	}
	
	@Override
	public void onGlobalLayout() {
		if(animator.hasSize(animator.view, animator.mode)) {
			ViewTreeObserver o = animator.view.getViewTreeObserver();
	        o.removeGlobalOnLayoutListener(this);
			if(!visible){
				SizeAnimator.setSizeValue(animator.view, animator.mode, animator.hiddenSize);
				animator.view.setVisibility(View.GONE);
			}
		}
	}
}
