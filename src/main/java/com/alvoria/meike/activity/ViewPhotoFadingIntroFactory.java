/*
 * Creates the intro views for a ViewSwitcher as single-line fading text views that fill their
 * parent, left-aligned and vertically centered.
 */
package com.alvoria.meike.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.alvoria.meike.R;
import com.alvoria.meike.util.ViewUtils;
import com.alvoria.view.MultiLineFadingTextView;

class ViewPhotoFadingIntroFactory implements ViewSwitcher.ViewFactory {
	final ActivityViewPhoto owner;

	ViewPhotoFadingIntroFactory(final ActivityViewPhoto _owner) {
		super();
		this.owner = _owner;
	}

	@Override
	public View makeView() {

		MultiLineFadingTextView text = new MultiLineFadingTextView(owner);
		text.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		text.setTextAppearance(owner, R.style.photo_item_intro);
		text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		text.setMaxLines(1);
		text.setSingleLine();
		// With no ellipsis, overflowing text is cut off, and the horizontal fading edge shows that
		// the text goes on; its 30 dip length is scaled to pixels for the screen.
		text.setEllipsize(null);
		text.setFadingEdgeLength(ViewUtils.dipToScaledPx(owner, 30));
		text.setHorizontalFadingEdgeEnabled(true);

		return text;
	}
}
