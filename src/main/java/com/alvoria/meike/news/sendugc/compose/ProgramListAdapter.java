/*
 * Binds an ItemListHolder's TvProgramItem entries to rows built by TvProgramViewHolder.inflate3,
 * and reuses each row through its tagged holder. It has no empty-message text, so an empty list is
 * handled only by hiding the state view.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.sendugc.ProgressFooterView;

public class ProgramListAdapter extends BaseAdapter {

	ProgressFooterView stateView;
	KXDownloadPicActivity activity;
	ItemListHolder items;
	boolean allowEmpty;
	
	public ProgramListAdapter(KXDownloadPicActivity actiivty, ItemListHolder items,
			ProgressFooterView stateView, boolean allowEmpty) {
		this.activity = actiivty;
		this.items = items;
		this.stateView = stateView;
		this.allowEmpty = allowEmpty;
	}
	
	@Override
	public int getCount() {
		return items.getList().size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = TvProgramViewHolder.inflate3(activity);
		}
		
		TvProgramViewHolder holder = (TvProgramViewHolder) convertView.getTag();
		TvsAdapter.TvProgramItem item = (TvsAdapter.TvProgramItem) getItem(position);
		
		holder.bind(item);
		
		return convertView;
	}
	

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
		stateView.setVisibility(View.VISIBLE);
		
		// If FULL, empty and allowEmpty is false, the view hides; otherwise a FULL holder shows
		// the footer. If not FULL, an empty list hides the view and a non-empty one shows the
		// footer. The early returns skip showFooter.
		if(items.isFull()) {
			if(!allowEmpty && items.getList().isEmpty()) {
				stateView.setVisibility(View.GONE);
				return;
			}
			
			stateView.showFooter();
			
		} else {
			if(items.getList().isEmpty()) {
				stateView.setVisibility(View.GONE);
				return;
			}
			
			stateView.showFooter();
			
		}
	}

}
