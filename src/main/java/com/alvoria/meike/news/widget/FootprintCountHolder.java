/*
 * Shows a news item's footprint count as text on a background chosen by the count and by photo
 * presence, and adjusts the view's right margin. bindViews must run first; until countView is
 * found, setFootprintCount does nothing.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.footprint.NewsItemActionListener;
import com.alvoria.meike.news.footprint.NewsViewHelper;

public class FootprintCountHolder extends BaseHolder {
	
	public FootprintCountHolder(AppContext app,Context c, View v) {
		super(app,c, v);
	}

	TextView countView;
	TextView lightView;

	/**
	 * Only starts the blink animation on the light view; the count and background stay as they
	 * are.
	 */
	public void clearFootprints() {
		NewsViewHelper.startBlinkAnimation(lightView);
	}
	
	public void setFootprintCount(int count, boolean hasPhoto, boolean hasText) {
		if (null != countView) {
			// A positive count shows the number on a "many" background; for example, 3 with a
			// photo gives the text 3 on the photo variant. A zero or negative count shows no text
			// on a "none" background.
			if (count > 0) {
				countView.setText(String.valueOf(count));
				countView.setBackgroundResource(hasPhoto ? R.drawable.btn_step_photo_many
						: R.drawable.btn_step_default_many);
			} else {
				countView.setText("");
				countView.setBackgroundResource(hasPhoto ? R.drawable.btn_step_photo_none
						: R.drawable.btn_step_default_none);
			}
			// The parent layout must supply margin layout params for this cast. With no photo, the
			// right margin keeps its previous value.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			if (hasPhoto && hasText) {
				lp.rightMargin = (int)context.getResources().getDimensionPixelSize(
						R.dimen.news_item_footprint_right_multi);
			} else if (hasPhoto) {
				lp.rightMargin = (int)context.getResources().getDimensionPixelSize(
						R.dimen.news_item_footprint_right_single);
			}
			view.setLayoutParams(lp);
			setVisible(true);
		}
	}
	
	@Override
	public void bindViews(Context cntx, View view) {
		if (null != view) {
			countView = (TextView) view.findViewById(R.id.news_footprints_count_textview);
			lightView = (TextView) view.findViewById(R.id.news_footprints_light);
		}
	}

	public void bindClick(NewsItemActionListener listener, NewsItem ni, int position) {
		if (null != view) {
			view.setOnClickListener(new ItemClickListener(this, listener, ni, position));
		}
	}
}
