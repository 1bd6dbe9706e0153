/*
 * Shows an ItemListHolder's MoviesAdapter.MovieItem entries as list rows built by
 * MovieViewHolder.inflate4. After each data change it chooses between a footer, a hidden state
 * view and an empty message, using the holder's FULL flag, its list size and allowEmpty.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.sendugc.ProgressFooterView;

public class MovieListAdapter extends BaseAdapter {

	ProgressFooterView stateView;
	KXDownloadPicActivity activity;
	ItemListHolder items;
	String emptyMessage;
	TextView emptyText;
	boolean allowEmpty;
	
	public MovieListAdapter(KXDownloadPicActivity activity, ItemListHolder items,
			ProgressFooterView stateView, TextView emptyText, String emptyMessage, 
			boolean allowEmpty) {
		this.activity = activity;
		this.items = items;
		this.stateView = stateView;
		this.emptyText = emptyText;
		this.emptyMessage = emptyMessage;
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
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = MovieViewHolder.inflate4(activity);
		}
		
		// New and recycled rows alike must carry a MovieViewHolder tag, or this cast throws
		// ClassCastException.
		MovieViewHolder holder = (MovieViewHolder) convertView.getTag();
		MoviesAdapter.MovieItem item = (MoviesAdapter.MovieItem) getItem(position);
		
		holder.bind(item);
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
		// If FULL with no items and allowEmpty is false, emptyMessage shows and the state view
		// hides. If FULL with no items and allowEmpty true, or FULL with items, the footer shows.
		// If not FULL with no items, the state view hides; if not FULL with items, the footer
		// shows.
		stateView.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.GONE);
		
		if(items.isFull()) {
			if(items.getList().isEmpty()) {
				if(allowEmpty) {
					stateView.showFooter();
				} else {
					emptyText.setText(emptyMessage);
					emptyText.setVisibility(View.VISIBLE);
					stateView.setVisibility(View.GONE);
				}
			} else {
				stateView.showFooter();
			}
			
		} else {
			if(items.getList().isEmpty()) {
				stateView.setVisibility(View.GONE);
			} else {
				stateView.showFooter();
			}
		}
		
	}

}
