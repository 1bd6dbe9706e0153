/*
 * Item click handler for the clock list: clears its pullEnabled flag on every click, then forwards
 * the click to the owner's item listener when one is set.
 */
package com.alvoria.meike.views;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings("rawtypes")
class ClockItemClickListener implements AdapterView.OnItemClickListener
{
	final PullToRefreshClockListView owner;
	
	ClockItemClickListener(PullToRefreshClockListView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		owner.pullEnabled = false;
		
		if(null == owner.itemClickListener) return;
		
		owner.itemClickListener.onItemClick(parent, view, position, id);
	}
}
