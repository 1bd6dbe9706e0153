/*
 * Backs a list view with a raw ArrayList: count and items come straight from the list, and an
 * item's id is its position. setItemsAndNotify swaps the whole list; callers that change the list
 * in place must call notifyDataSetChanged themselves.
 */
package com.alvoria.engine;

import android.content.Context;
import android.widget.BaseAdapter;

import com.alvoria.meike.AppContext;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList of items, for a screen (host) that loads their images.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	public final AppContext host;
	public final Context context;
	public ArrayList items;

	public BaseListAdapter(AppContext host, Context context) {
		this(host, context, new ArrayList());
	}

	public BaseListAdapter(AppContext host, Context context, ArrayList items) {
		this.host = host;
		this.context = context;
		this.items = items;
	}

	/** Shows the given list (null for none), refreshing the view when notify is set. */
	public void setItemsAndNotify(ArrayList items, boolean notify) {
		// Null becomes an empty list, so getCount does not meet null after this call.
		this.items = items == null ? new ArrayList() : items;
		if (notify)
			notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Ids follow position, so an item's id changes when it moves.
		return position;
	}
}
