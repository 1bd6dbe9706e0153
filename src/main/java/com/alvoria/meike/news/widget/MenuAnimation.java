package com.alvoria.meike.news.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alvoria.meike.R;
import com.alvoria.meike.views.animation.AnimationDirection;
import com.alvoria.meike.views.animation.InOutAnimation;
import com.alvoria.meike.views.animation.InOutImageButton;

public class MenuAnimation extends InOutAnimation {
	public MenuAnimation(AnimationDirection dire, long duration, View view) {
		super(dire, duration, view);
	}

	private static AnimationSet createZoomSet(boolean shrink) {
		float ds = shrink ? 0.3f : 2.0f;
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(500);
		set.addAnimation(alpha);
		ScaleAnimation scale = new ScaleAnimation(1.0f, ds, 1.0f, ds,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(500);
		set.addAnimation(scale);
		return set;
	}

	private static void closeMenu(ViewGroup container) {
		int childCount = container.getChildCount();
		int i = childCount - 1;
		for (int id = 0; i >= 0; i--, id++) {
			View child = container.getChildAt(i);
			if (child instanceof InOutImageButton) {
				InOutImageButton button = (InOutImageButton) child;
				MenuAnimation anim = new MenuAnimation(AnimationDirection.OUT,
						500, button);
				button.startAnimation(anim);
			} else if (child instanceof ImageButton) {
				child.setBackgroundResource(R.drawable.bg_menutriger_close);
				RotateAnimation anim = new RotateAnimation(360.0f, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(500);
				child.startAnimation(anim);
			} else if (child instanceof ImageView) {
				AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(500);
				anim.setStartOffset(250);
				child.startAnimation(anim);
				child.setVisibility(View.GONE);
				anim.setAnimationListener(new AnimFlagListenerD());
			}
		}
	}

	private static void closeMenuExcept(ViewGroup container, View target) {
		int childCount = container.getChildCount();
		int i = childCount - 1;
		for (; i >= 0; i--) {
			View child = container.getChildAt(i);
			if (child instanceof InOutImageButton) {
				if (child.equals(target)) {
					AnimationSet set = createZoomSet(false);
					child.startAnimation(set);
				} else {
					AnimationSet set = createZoomSet(true);
					child.startAnimation(set);
				}
				child.setVisibility(View.GONE);
			} else if (child instanceof ImageButton) {
				child.setBackgroundResource(R.drawable.bg_menutriger_close);
			} else if (child instanceof ImageView) {
				AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(500);
				anim.setStartOffset(250);
				child.startAnimation(anim);
				child.setVisibility(View.GONE);
				anim.setAnimationListener(new AnimFlagListenerC());
			}
		}
	}

	public static void animateMenu(ViewGroup container,
			AnimationDirection direction) {
		MenuAnimation.animateMenuFrom(container, direction, null);
	}

	public static void animateMenuFrom(ViewGroup container,
			AnimationDirection direction, View target) {
		if (direction == AnimationDirection.IN) {
			MenuAnimation.openMenu(container);
		} else if (direction == AnimationDirection.OUT) {
			if (target == null) {
				MenuAnimation.closeMenu(container);
			} else {
				MenuAnimation.closeMenuExcept(container, target);
			}
		}
	}

	private static void openMenu(ViewGroup container) {
		int childCount = container.getChildCount();
		int id = 0;
		for (int i = 0; i < childCount; i++) {
			View child = container.getChildAt(i);
			if (child instanceof InOutImageButton) {
				InOutImageButton button = (InOutImageButton) child;
				MenuAnimation anim = new MenuAnimation(AnimationDirection.IN,
						150, button);
				OvershootInterpolator interpolator = new OvershootInterpolator(
						2.0f - 0.2f * id);
				anim.setInterpolator(interpolator);
				button.startAnimation(anim);
				anim.setStartOffset(150);
				id++;
			} else if (child instanceof ImageButton) {
				child.setBackgroundResource(R.drawable.bg_menutriger_open);
				RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(300);
				child.startAnimation(anim);
			} else if (child instanceof ImageView) {
				AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(300);
				child.startAnimation(anim);
				child.setVisibility(View.VISIBLE);
				anim.setAnimationListener(new AnimFlagListenerA());
			}
		}
	}

	@Override
	protected void applyIn(View view) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		float currLeft = (float) params.leftMargin;
		float x = (float) Math.acos(((float) currLeft - MenuComponent.centerX)
				/ MenuComponent.radiusA);
		float y = (float) Math
				.acos((MenuComponent.startMargin - MenuComponent.centerX)
						/ MenuComponent.radiusA);
		MenuRotateAnimation rotate = new MenuRotateAnimation(
				MenuComponent.radiusA, MenuComponent.radiusB,
				MenuComponent.centerX, MenuComponent.centerY, y, x, x, 0.0f,
				360.0f);
		rotate.setDuration(225);
		rotate.setStartOffset(75);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(150);
		addAnimation(alpha);
		addAnimation(rotate);
	}

	@Override
	protected void applyOut(View view) {
		RotateAnimation rotate = new RotateAnimation(360.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(375);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		float currLeft = (float) params.leftMargin;
		float y = (float) Math.acos(((float) currLeft - MenuComponent.centerX)
				/ MenuComponent.radiusA);
		float x = (float) Math
				.acos((MenuComponent.startMargin - MenuComponent.centerX)
						/ MenuComponent.radiusA);
		MenuRotateAnimation rotateInfo = new MenuRotateAnimation(
				MenuComponent.radiusA, MenuComponent.radiusB,
				MenuComponent.centerX, MenuComponent.centerY, y, x, y, 360.0f,
				0.0f);
		rotateInfo.setDuration(125);
		rotateInfo.setStartOffset(375);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(125);
		alpha.setStartOffset(375);
		addAnimation(rotate);
		addAnimation(rotateInfo);
		addAnimation(alpha);
		setAnimationListener(new AnimFlagListenerB(this));
	}
}
