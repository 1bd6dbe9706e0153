/*
 * Item click handler for the header list: clears pendingFlag on every click, even with no listener
 * set, then forwards the click to the owner's item listener if one is present.
 */
package com.alvoria.meike.views;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings("rawtypes")
class HeaderItemClickListener implements AdapterView.OnItemClickListener
{
	final HeaderPulledListView owner;
	
	HeaderItemClickListener(HeaderPulledListView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		owner.pendingFlag = false;
		
		if(null == owner.itemClickListener) return;
		
		owner.itemClickListener.onItemClick(parent, view, position, id);
	}
}
