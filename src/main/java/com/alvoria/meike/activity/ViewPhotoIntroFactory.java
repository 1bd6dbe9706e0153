/*
 * Creates the intro text views for a ViewSwitcher: full width, height wrapped to the text,
 * photo_item_intro style, left-aligned and vertically centered, with no line limit, so long intros
 * wrap.
 */
package com.alvoria.meike.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alvoria.meike.R;

class ViewPhotoIntroFactory implements ViewSwitcher.ViewFactory {
	final ActivityViewPhoto owner;

	ViewPhotoIntroFactory(final ActivityViewPhoto _owner) {
		super();
		this.owner = _owner;
	}

	@Override
	public View makeView() {

		TextView text = new TextView(owner);
		text.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		text.setTextAppearance(owner, R.style.photo_item_intro);
		text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		return text;
	}
}
