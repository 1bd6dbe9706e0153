/*
 * Shows an ItemListHolder's BooksAdapter.BookItem entries as list rows, and reuses each row
 * through the BookItemHolder kept in its tag. On every data change it sets a ProgressFooterView
 * and an empty-message TextView from the holder's FULL state and its list size.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.sendugc.ProgressFooterView;

public class BookListAdapter extends BaseAdapter {

	ProgressFooterView stateView;
	TextView emptyText;
	KXDownloadPicActivity activity;
	ItemListHolder items;
	boolean allowEmpty;
	String emptyMessage;
	
	public BookListAdapter(KXDownloadPicActivity actiivty, ItemListHolder items,
			ProgressFooterView stateView, TextView emptyText, String emptyMessage, 
			boolean allowEmpty) {
		this.activity = actiivty;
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
		// Every row reports id 0, so ids do not tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = BookItemHolder.createView(activity);
		}
		
		// The cast relies on the row's tag being a BookItemHolder, whether the row is recycled or
		// freshly created.
		BookItemHolder holder = (BookItemHolder) convertView.getTag();
		BooksAdapter.BookItem item = (BooksAdapter.BookItem) getItem(position);
		
		holder.bind(item);
		
		return convertView;
	}
	

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
		// Both views are first reset to state shown and message hidden. The message appears only
		// for a FULL holder with an empty list and allowEmpty false. An empty holder that is not
		// yet FULL hides both views.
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
