/*
 * Creates the text views a ViewSwitcher alternates between for the day label; each view fills its
 * parent, uses the photo_item_day style and centers its text.
 */
package com.alvoria.meike.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alvoria.meike.R;

class ViewPhotoDayFactory implements ViewSwitcher.ViewFactory {
	final ActivityViewPhoto owner;

	ViewPhotoDayFactory(final ActivityViewPhoto _owner) {
		super();
		this.owner = _owner;
	}

	@Override
	public View makeView() {

		TextView text = new TextView(owner);
		text.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		text.setTextAppearance(owner, R.style.photo_item_day);
		text.setGravity(Gravity.CENTER);

		return text;
	}
}
