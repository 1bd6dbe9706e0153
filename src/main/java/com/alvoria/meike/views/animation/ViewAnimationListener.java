/*
 * Bridges a ValueStepper to its SizeAnimator. Each value is written as the view's width or height,
 * start makes the view VISIBLE, and completion applies visibleAtEnd. Each event is also passed on
 * to the animator's own listener when one is set.
 */
package com.alvoria.meike.views.animation;

import android.util.Log;
import android.view.View;

class ViewAnimationListener extends AnimationListener{
	final SizeAnimator owner;
	boolean visibleAtEnd = true;
	
	ViewAnimationListener(SizeAnimator owner, boolean visibleAtEnd) {
		this.owner = owner;
		this.visibleAtEnd = visibleAtEnd;
	}
	
	@Override
	public void getCenterPosition() {
		Log.d("kxanimation", "onComplete");
		super.getCenterPosition();
		// A hide keeps the view visible while it shrinks and only sets it GONE here.
		owner.view.setVisibility(visibleAtEnd? View.VISIBLE : View.GONE);
		if(owner.listener != null) {
			owner.listener.getCenterPosition();
		}
	}
	
	@Override
	public void onUpdate(int size) {
		Log.d("kxanimation", "onUpdate:"+owner.view.getId()+String.valueOf(owner.view));
		SizeAnimator.setSizeValue(owner.view, owner.mode, size);
		if(owner.listener != null) {
			owner.listener.onUpdate(size);
		}
	}
	
	@Override
	public void onStart(int start, int end) {
		Log.d("kxanimation", "onStart:"+owner.view.getId()+String.valueOf(owner.view));
		super.onStart(start, end);
		if(owner.listener != null) {
			owner.listener.onStart(start, end);
		}
		owner.view.setVisibility(View.VISIBLE);
	}
}
