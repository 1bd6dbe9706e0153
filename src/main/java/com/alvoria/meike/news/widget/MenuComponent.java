/*
 * Runs a pop-out menu of buttons placed around an ellipse. bindViews loads the ellipse geometry
 * and button size from dimension resources into static fields and wires the trigger, item buttons
 * and root touch listeners. rescale keeps that geometry and the button margins in step with the
 * background image's scale before toggling the menu in or out. The static fields are shared by
 * every instance and read by MenuRotateAnimation and MenuItemClickListener.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.alvoria.log.Logger;
import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.views.animation.AnimationDirection;
import com.alvoria.meike.views.animation.FitwidthImageView;
import com.alvoria.meike.views.animation.InOutImageButton;

public class MenuComponent extends BaseHolder implements View.OnClickListener {
	
	static int radiusA = 390;
	static int radiusB = 390;
	static int centerX = 370;
	static int centerY = -132;
	static int startMargin = 20;
	static int buttonSize = 44;
	/**
	 * While true, rescale and item clicks do nothing.
	 */
	static boolean animating = false;
	
	RelativeLayout holder;
	FitwidthImageView background;
	ImageButton trigger;
	
	private float scale = 1.0f;
	
	UgcTypeListener listener;
	
	public MenuComponent(AppContext app, Context context, int layout) {
		super(app, context, layout);
	}

	public MenuComponent(AppContext app, Context context, View view) {
		super(app, context, view);
	}

	/**
	 * A visible background means the menu is open, so it animates out; otherwise it animates in.
	 */
	private void updateVisibility() {
		if (background.getVisibility() == View.VISIBLE) {
			MenuAnimation.animateMenu(holder, AnimationDirection.OUT);
		} else {
			MenuAnimation.animateMenu(holder, AnimationDirection.IN);
		}
	}
	
	/**
	 * Also toggles the menu through updateVisibility even when the scale is unchanged; skipped
	 * entirely while animating.
	 */
	public void rescale() {
		if (animating) {
			return;
		}
		
		final float curScale = background.getScale();
		if (scale != curScale) {
			// The geometry already holds the last scale, so it takes only the change.
			final float change = curScale / scale;
			scale = curScale;
			
			// E.g. last scale 1.0 with the background now at 1.5 gives a change of 1.5, so radiusA
			// 390 becomes 585; a later call at 1.5 changes nothing.
			radiusA = (int) (radiusA * change);
			radiusB = (int) (radiusB * change);
			centerX = (int) (centerX * change);
			centerY = (int) (centerY * change);
			
			startMargin = (int) (startMargin * change);
			
			final int count = holder.getChildCount();
			for (int i=0; i<count; ++i) {
				final View view = holder.getChildAt(i);
				if (view instanceof InOutImageButton)
				{
					final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
					Point pt = new Point(params.leftMargin, params.bottomMargin);
					// The button's first margins are stored in its tag and kept unscaled.
					if (view.getTag() != null) {
						pt = (Point) view.getTag();
					} else {
						view.setTag(pt);
					}
					
					// Margins are rebuilt from the unscaled originals times the absolute scale, so
					// repeated rescales do not compound; only the left and bottom margins are
					// kept.
					params.setMargins((int) (pt.x * scale), 0, 0, (int) (pt.y * scale));
					view.setLayoutParams(params);
				}
			}
		}
		
		updateVisibility();
	}
	
	@Override
	public void bindViews(Context context, View view) {
		
		radiusA = context.getResources().getDimensionPixelSize(R.dimen.MENU_RADIUSA);
		radiusB = context.getResources().getDimensionPixelSize(R.dimen.MENU_RADIUSB);
		centerX = context.getResources().getDimensionPixelSize(R.dimen.MENU_CENTERX);
		centerY = context.getResources().getDimensionPixelSize(R.dimen.MENU_CENTERY);
		startMargin = context.getResources().getDimensionPixelSize(R.dimen.MENU_STARTMARGINX);
		buttonSize = context.getResources().getDimensionPixelSize(R.dimen.MENU_BUTTONSIZE);
		
		holder = (RelativeLayout) view.findViewById(R.id.menu_holder);
		background = (FitwidthImageView)holder.findViewById(R.id.menu_holder_bg_imageview);
		trigger = (ImageButton) holder.findViewById(R.id.menu_trigger_button);
		trigger.setOnTouchListener(new MenuTouchListener(this));
		
		// One click listener is shared by all item buttons and is created only if at least one
		// exists.
		final int count = holder.getChildCount();
		View.OnClickListener clickListener = null;
		for (int i = 0; i < count; ++i) {
			View child = holder.getChildAt(i);
			if (child instanceof InOutImageButton) {
				if (clickListener == null) {
					clickListener = new MenuItemClickListener(this);
				}
				child.setOnClickListener(clickListener);
			}
		}
		
		// A touch-down anywhere on the root while the menu is open closes it.
		view.setOnTouchListener(new MenuHideTouchListener(this));
	}

	public void setListener(UgcTypeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Opens only when closed, by way of rescale, and reports whether it acted.
	 */
	public boolean showMenu() {
		if (background.getVisibility() != View.VISIBLE)
		{
			rescale();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Closes only when open and resets the trigger image; the return value tells touch handlers
	 * whether to consume the event.
	 */
	public boolean hideMenu() {
		Logger.debug("menu", "ensureHideMenu");
		if (background.getVisibility() == View.VISIBLE)
		{
			MenuAnimation.animateMenu(holder, AnimationDirection.OUT);
			trigger.setBackgroundResource(R.drawable.bg_menutriger_close);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		rescale();
	}
}
