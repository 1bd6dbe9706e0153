/*
 * Item-click handler for PullToRefreshListView that clears the list's headerLocked flag on every
 * click, even with no listener set, then forwards the click unchanged to the list's
 * itemClickListener when one exists.
 */
package com.alvoria.meike.views;

import android.view.View;
import android.widget.AdapterView;

class PullToRefreshItemClickListener implements AdapterView.OnItemClickListener {
	final PullToRefreshListView list;
	PullToRefreshItemClickListener(PullToRefreshListView list) {
		this.list = list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		list.headerLocked = false;
		
		if(list.itemClickListener != null) {
			list.itemClickListener.onItemClick(parent, view, position, id);
		}
	}

}
