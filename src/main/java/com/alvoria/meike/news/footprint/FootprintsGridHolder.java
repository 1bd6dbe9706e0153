/*
 * Lays out an item's footprint avatars in a fixed grid inside a list row. One holder is kept per
 * row view and caches one AvatarComponent per grid slot, so views inflated once are re-added on
 * later binds. Layout id, inflater, listeners and grid width all come from the owning
 * FootprintGridAdapter.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.news.Footprint;
import com.alvoria.meike.news.widget.AvatarComponent;
import com.alvoria.meike.views.FixedGridLayout;

public class FootprintsGridHolder {
	final FootprintGridAdapter owner;

	public FootprintsGridHolder(FootprintGridAdapter owner, View convertView) {
		this.owner = owner;

		seenItGrid = (FixedGridLayout) convertView
				.findViewById(R.id.item_seenit_fixedgrid);

		// Writes into the shared adapter, so every new holder overwrites spacing with its grid's
		// padding.
		owner.spacing = seenItGrid.getExtraPadding();

		// One slot per grid column, sized by the adapter's gridWidth when the holder is created.
		itemViews = new AvatarComponent[owner.gridWidth];
		seenItGrid.setOnClickListener(owner.clickListener);
	}

	FixedGridLayout seenItGrid;
	AvatarComponent[] itemViews;

	public void bindFootprints(AppContext app, Footprint[] footprints) {
		// Children are detached first and re-added below in footprint order, so the cached
		// components can be reused.
		seenItGrid.removeAllViews();

		// A null array binds nothing and leaves the grid empty.
		int count = (footprints == null ? 0 : footprints.length);
		for (int i = 0; i < count; i++) {
			// The first bind of a slot inflates and wraps a new layout; later binds reuse the
			// cached component's view.
			if (itemViews[i] == null) {
				View layout = owner.inflater.inflate(owner.layoutId, null);

				itemViews[i] = new AvatarComponent(app, owner.context, layout);

				seenItGrid.addView(layout);
			} else {
				seenItGrid.addView(itemViews[i].getView());
			}
			Footprint fp = footprints[i];
			itemViews[i].setActorWithFace(fp.getUser(), owner.itemListener,
					ImageSize2.LOGO_50);
			itemViews[i].setPokeInfo(fp.getPoke());
		}
	}
}
