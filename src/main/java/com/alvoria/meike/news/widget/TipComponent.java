/*
 * Shows a tip line with show and hide animations: bindViews finds the text view and loads both
 * animations, which setText and setVisible then need.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alvoria.meike.ImageLoader;
import com.alvoria.meike.R;

public class TipComponent extends BaseHolder {
	
	TextView tipText;
	Animation showAnimation;
	Animation hideAnimation;

	public TipComponent(ImageLoader loader, Context context, View view) {
		super(loader, context, view);
	}

	@Override
	public void bindViews(Context context, View view) {
		if (view != null) {
			tipText = (TextView)view.findViewById(R.id.tip_error_textview);
			
			showAnimation = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
			hideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		}
	}

	public void setText(CharSequence txt) {
		this.tipText.setText(txt);
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Any call plays the matching animation, even when the visibility is already as requested;
		// isVisible reads the root view's own visibility.
		final Animation ani = visible ? showAnimation : hideAnimation;
		view.startAnimation(ani);
		super.setVisible(visible);
	}
	
	@Override
	public boolean isVisible() {
		return view.getVisibility()==View.VISIBLE;
	}
}
