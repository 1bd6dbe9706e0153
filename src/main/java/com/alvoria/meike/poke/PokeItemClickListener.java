/*
 * Forwards the tapped cell's tagged PokeInfoItem to the adapter's current listener. The
 * placeholder cell's tag is null, so the listener then receives null.
 */
package com.alvoria.meike.poke;

import android.view.View;

class PokeItemClickListener implements View.OnClickListener
{
	
	final PokeGroupAdapter adapter;
	
	PokeItemClickListener(PokeGroupAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		PokeInfoItem item = (PokeInfoItem)v.getTag();
		if (adapter.listener != null) {
			adapter.listener.onPokeClick(item);
		}
	}

}
