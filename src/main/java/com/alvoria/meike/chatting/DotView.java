/*
 * Page indicator row. setDotCount rebuilds one ImageView per page and shows the first dot dark;
 * setSelectedDot repaints every dot white, then darkens the chosen one.
 */
package com.alvoria.meike.chatting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvoria.meike.R;

public class DotView extends LinearLayout {
	private Context context;
	private int dotSize;

	public DotView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		this.context = null;
		dotSize = 0;
		this.context = context;
		// Horizontal padding applied to each dot, read once from resources.
		dotSize = this.context.getResources().getDimensionPixelSize(
				R.dimen.chatting_dotsize);
	}

	public final void setDotCount(int i) {
		// Negative counts are ignored; otherwise existing dots are removed first, so repeated
		// calls don't stack.
		if (i >= 0) {
			removeAllViews();
			for (int j = 0; j < i; j++) {
				ImageView imageview = new ImageView(context);
				imageview.setImageResource(R.drawable.white_dot);
				imageview.setPadding(dotSize, 0, dotSize, 0);
				addView(imageview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			ImageView imageview1 = (ImageView) getChildAt(0);
			imageview1.setImageResource(R.drawable.dark_dot);
		}
	}

	public final void setSelectedDot(int i) {
		// An index outside 0 to childCount - 1 leaves the dots unchanged.
		if (i < getChildCount() && i >= 0) {
			for (int j = 0; j < getChildCount(); j++) {
				ImageView imageview = (ImageView) getChildAt(j);
				imageview.setImageResource(R.drawable.white_dot);
			}

			ImageView imageview1 = (ImageView) getChildAt(i);
			imageview1.setImageResource(R.drawable.dark_dot);
		}
	}
}
