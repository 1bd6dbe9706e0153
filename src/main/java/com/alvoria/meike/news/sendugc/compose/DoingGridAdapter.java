/*
 * Lays out an ItemListHolder's DoingItem list as a grid of three columns over a fixed five rows.
 * Each row's array of up to three items goes to a DoingRowViewHolder. A progress/footer view is
 * driven from the holder's state.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.sendugc.ProgressFooterView;
import com.alvoria.meike.news.sendugc.common.ItemCallback;

public class DoingGridAdapter extends BaseAdapter {

	ProgressFooterView stateView;
	KXDownloadPicActivity activity;
	ItemListHolder items;
	ItemCallback friendSelector;
	
	private static final int COL = 3;
	private static final int ROW = 5;
	
	public DoingGridAdapter(KXDownloadPicActivity actiivty, ItemListHolder items, 
			ItemCallback friendSelector,ProgressFooterView stateView) {
		this.activity = actiivty;
		this.items = items;
		this.friendSelector = friendSelector;
		this.stateView = stateView;
	}

	@Override
	public int getCount() {
		// The count is fixed at ROW, whatever the list size, so the grid has five rows and reaches
		// at most the first 15 items.
		return ROW;
	}

	@Override
	public Object getItem(int position) {
		ActionDoingAdapter.DoingItem[] doings = new ActionDoingAdapter.DoingItem[COL];
		
		for(int i = 0; i < doings.length; i ++) {
			// Row p covers list indexes p*3 to p*3+2; row 1 covers 3, 4 and 5. Slots past the list
			// end stay null, so a 4-item list gives row 1 as [item 3, null, null].
			int index = position * COL + i;
			if(index < items.getList().size()) {
				doings[i] = (ActionDoingAdapter.DoingItem) items.getList().get(index);
			} else {
				doings[i] = null;
			}
		}
		
		return doings;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = DoingRowViewHolder.createView(activity, friendSelector);
		}
		
		DoingRowViewHolder holder = (DoingRowViewHolder) convertView.getTag();
		// This local shadows the items field; it is the row's array, not the ItemListHolder.
		ActionDoingAdapter.DoingItem[] items = (ActionDoingAdapter.DoingItem[]) getItem(position);
		
		holder.bindItems(items);
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
		// Unlike the list adapters, a FULL holder hides the state view. An unfinished empty list
		// shows progress, and an unfinished non-empty one shows the footer.
		stateView.setVisibility(View.VISIBLE);
		if(items.isFull()) {
			stateView.setVisibility(View.GONE);
		} else {
			if(items.getList().isEmpty()) {
				stateView.showProgress();
			} else {
				stateView.showFooter();
			}
		}
	}
}
