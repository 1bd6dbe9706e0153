/*
 * Delete-button listener that passes its PoiItem to the owning holder's callback through onPicked.
 * When the holder has no callback, a tap does nothing.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;

class PoiItemClickListener implements View.OnClickListener {

	final PoiViewHolder2 owner;
	final PoisAdapter.PoiItem item;
	PoiItemClickListener(PoiViewHolder2 owner, PoisAdapter.PoiItem item){
		this.owner = owner;
		this.item = item;
	}
	

	@Override
	public void onClick(View v) {
		if (owner.listener != null){
			owner.listener.onPicked(item);
		}
	}

}
