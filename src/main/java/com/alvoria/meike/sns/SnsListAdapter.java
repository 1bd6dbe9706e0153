/*
 * Shows SNS items as a grouped list whose rows get top, middle, bottom or single backgrounds by
 * position. getView reuses a recycled row together with the SnsItemViewHolder stored in its tag.
 * The holder calls back into updateItemBackground while binding.
 */
package com.alvoria.meike.sns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvoria.engine.BaseListAdapter;
import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;

class SnsListAdapter extends BaseListAdapter {
	
	private LayoutInflater inflater;
	
	public SnsListAdapter(AppContext host, Context context) {
		super(host, context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	void updateItemBackground(View view, int itemPos) {
		// With three items, position 0 gets the top background, 1 the middle and 2 the bottom; a
		// list of one item gets the single background.
		if (isFirstPosition(itemPos)) {
			if (isLastPosition(itemPos))
				view.setBackgroundResource(R.drawable.item_bg_list_single);
			else
				view.setBackgroundResource(R.drawable.item_bg_list_top);
		} else if (isLastPosition(itemPos)) {
			view.setBackgroundResource(R.drawable.item_bg_list_bottom);
		} else {
			view.setBackgroundResource(R.drawable.item_bg_list_middle);
		}
	}

	private boolean isLastPosition(int itemPos) {
		// Depends on the current count, so backgrounds follow the list size at bind time.
		int pos = getCount() - 1;
		return itemPos == pos;
	}

	private boolean isFirstPosition(int itemPos) {
		return itemPos == 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SnsItem snsItem = (SnsItem) getItem(position);
		View view = null;
		SnsItemViewHolder listener = null;
		if (convertView != null) {
			view = convertView;
			listener = (SnsItemViewHolder) convertView.getTag();
		} else {
			view = inflater.inflate(R.layout.item_sns, null);
			listener = new SnsItemViewHolder(this, view);
			view.setTag(listener);
		}
		listener.bindItem(position, snsItem);
		return view;
	}
	
}
