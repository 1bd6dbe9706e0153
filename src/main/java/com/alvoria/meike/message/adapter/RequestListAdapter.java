/*
 * Feeds a list view with request rows from an ItemListHolder. Rows are recycled, and each item is
 * handed to the RequestViewHolder stored in the row's tag, together with the shared ItemListState.
 * After each data change the status view shows the footer when the holder is full, is hidden when
 * it is not full and empty, and shows progress otherwise.
 */
package com.alvoria.meike.message.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.message.ItemListState;
import com.alvoria.meike.news.sendugc.ProgressFooterView;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;

public class RequestListAdapter extends BaseAdapter{

	KXDownloadPicActivity      activity;
	ItemListHolder      dataSource;
	ItemListState       messageState;
	ProgressFooterView  statusView;
	boolean hasPendingItems;
	
	public RequestListAdapter(KXDownloadPicActivity context, ItemListHolder dataSource,
               ItemListState pullState, ProgressFooterView statusView, boolean hasPendingItems) 
    {
        super();
        this.activity = context;
        this.dataSource = dataSource;
        this.messageState = pullState;
        this.statusView = statusView;
        this.hasPendingItems = hasPendingItems;
    }
    
    @Override
    public int getCount() {
    	// Count and item read the holder's current list on every call, so positions must stay
    	// below this count.
    	return dataSource.getList().size();
    }
	
    @Override
	public Object getItem(int position) {
    	return dataSource.getList().get(position);
	}
	
    @Override 
	public long getItemId(int position) {
		return 0;
	}
	
    @Override 
	public View getView(int position, View convertView, ViewGroup parent) 
	{
    	 View rowView = null;
         
         if (convertView == null) 
         {
        	 // The state goes to create, where the holder keeps it for later rebinds, and to every
        	 // bind.
        	 rowView = RequestViewHolder.create(activity, this.messageState);
         } 
         else 
         {
        	 rowView = (View) convertView;
         }
         
         RequestListItem item = (RequestListItem) this.getItem(position);
     
         RequestViewHolder holder = (RequestViewHolder) rowView.getTag();

         holder.bind(item, this.messageState);
         
		return rowView;
	}
    
    public void notifyDataSetChanged() {
		 super.notifyDataSetChanged();
		 // Visibility is set first so an earlier GONE is undone; full with 0 or 3 items shows the
		 // footer, not full and empty hides it, not full with 3 shows progress.
		 statusView.setVisibility(View.VISIBLE);
		 if (dataSource.isFull()) {
		     if (dataSource.getList().isEmpty()) {
		         if (hasPendingItems){
		        	 statusView.showFooter();
		         }else{
		        	 statusView.showFooter();
		         }
		     } else {
		    	 statusView.showFooter();
		     }
		 } else if (dataSource.getList().isEmpty()) {
			 statusView.setVisibility(View.GONE);
		 } else {
			 statusView.showProgress();
		 }
	}
}
