/*
 * Adds a loaded page of photo items to the activity's list and decides whether more can be loaded.
 * When no more can be loaded, a null item is appended before the adapter is refreshed with the
 * whole list.
 */
package com.alvoria.meike.activity;

import com.alvoria.engine.BaseListAdapter;
import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

import java.util.ArrayList;

class ViewPhotoLoadCallback implements EngineListener {
	final ActivityViewPhoto	owner;

	ViewPhotoLoadCallback(final ActivityViewPhoto _owner) {
		super();
		this.owner = _owner;
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			int total = 0;
			if (result.getItems() != null) {
				ArrayList list = (ArrayList) result
						.getItems();
				total = result.getTotal();
				// Compares the total with this batch only: a total of 30 with 12 items allows more
				// loading, while a total of 12 with 12 items stops it.
				owner.canLoadMore = total > list.size();

				owner.items.addAll(list);
			} else {
				owner.canLoadMore = false;
			}
		} else {
			owner.canLoadMore = false;
		}
		if (owner.canLoadMore == false) {
			owner.items.add(null);
		}
		((BaseListAdapter) owner.adapter).setItemsAndNotify(
				owner.items, true);

	}

	@Override
	public void onFailure() {
	}
}
