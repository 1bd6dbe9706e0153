/*
 * Handles a click on one doing item: forwards that item to the holder's callback through
 * onRemoved, and does nothing when the holder has no callback.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;

class DoingItemClickListener implements View.OnClickListener {
	final DoingRowViewHolder holder;
	final ActionDoingAdapter.DoingItem item;

	DoingItemClickListener(DoingRowViewHolder holder,
			ActionDoingAdapter.DoingItem item) {
		this.holder = holder;
		this.item = item;
	}
	
	public void onClick(View v) {
		if(holder.callback != null)
		    holder.callback.onRemoved(this.item);
	}
}
