/*
 * Binds one group array into a FixedGridLayout row and keeps one cached ImageView per column, so
 * rebinding a recycled row re-adds existing cells instead of inflating new ones. Each cell's tag
 * holds its PokeInfoItem for the adapter's shared click listener.
 */
package com.alvoria.meike.poke;

import android.view.View;
import android.widget.ImageView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.views.FixedGridLayout;

public class PokeGroupViewHolder {

	final PokeGroupAdapter adapter;
	FixedGridLayout grid;
	ImageView[] imageViews;

	public PokeGroupViewHolder(PokeGroupAdapter adapter, View layout) {
		this.adapter = adapter;
		if (layout != null) {
			grid = (FixedGridLayout)layout.findViewById(R.id.item_pokes_fixedgrid);
			imageViews = new ImageView[adapter.columns];
		}
	}

	public void bindItems(AppContext app, PokeInfoItem[] items) {
		// Clearing first lets a shorter group, such as a last group of 1, show only that many
		// cells.
		grid.removeAllViews();
		int count = items.length;
		for (int i=0; i<count; i++) {
			if (imageViews[i] == null) {
				View view = adapter.inflater.inflate(R.layout.item_poke, null);
				imageViews[i] = (ImageView)view.findViewById(R.id.emotion_imageview);
				grid.addView(view);
			} else {
				grid.addView((View)imageViews[i].getParent());
			}
			PokeInfoItem item = items[i];
			if (item != null) {
				PokeInfoItem.setPokeImage(imageViews[i], item);
			} else {
				// 空位显示默认表情图
				imageViews[i].setImageResource(R.drawable.face_default);
			}
			imageViews[i].setTag(item);
			imageViews[i].setOnClickListener(adapter.itemClickListener);
		}
	}
	
}
