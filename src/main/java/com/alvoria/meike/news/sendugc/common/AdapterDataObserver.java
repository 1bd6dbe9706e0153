/*
 * Forwards change and invalidation events from a child adapter registered by SectionAdapter to
 * that owning adapter's own notify methods.
 */
package com.alvoria.meike.news.sendugc.common;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
	
	final SectionAdapter owner;
	
	AdapterDataObserver(SectionAdapter owner) {
		this.owner = owner;
	}
	@Override
	public void onChanged() {
		owner.notifyDataSetChanged();
	}

	@Override
	public void onInvalidated() {
		owner.notifyDataSetInvalidated();
	}
}
