/*
 * Feeds a list view with comment rows taken from an ItemListHolder's list, reusing recycled rows
 * and handing each item to the CommentViewHolder kept in the row's tag. After every data change it
 * also sets the status view below the list. A full holder shows the footer. A holder that is not
 * full shows nothing when it is empty and shows progress when it has items.
 */
package com.alvoria.meike.message.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.message.ActivityMessageMain;
import com.alvoria.meike.message.ItemListState;
import com.alvoria.meike.news.sendugc.ProgressFooterView;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;

public class CommentListAdapter extends BaseAdapter {

    ActivityMessageMain activity;
    ItemListHolder dataSource;
    ItemListState messageState;
    ProgressFooterView statusView;
    boolean hasPendingItems;

    public CommentListAdapter(ActivityMessageMain context, ItemListHolder dataSource,
            ItemListState messageState, ProgressFooterView statusView, boolean hasPending) {
        super();
        this.activity = context;
        this.dataSource = dataSource;
        this.messageState = messageState;
        this.statusView = statusView;
        this.hasPendingItems = hasPending;
    }

    @Override
    public int getCount() {
        // Count and item both read the holder's current list on each call, so a position passed to
        // getItem must stay below this count.
        return dataSource.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids carry no identity here.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View rowView = null;
        if (convertView == null) 
        {
            // Only a missing recycled view triggers inflation; create stores the holder in the tag
            // that the cast below relies on.
            rowView = CommentViewHolder.create(activity);
        } 
        else 
        {
            rowView = (View) convertView;
        }

        CommmetListItem item = (CommmetListItem) this.getItem(position);
    
        CommentViewHolder holder = (CommentViewHolder) rowView.getTag();
        holder.bind(item, this.messageState);

        return rowView;
    }
    
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Visibility is reset first so a GONE left by an earlier empty pass does not persist; full
        // with 0 or 5 items shows the footer, not full with 0 items hides it, not full with 5
        // shows progress.
        statusView.setVisibility(View.VISIBLE);
        if (dataSource.isFull()) {
            if (dataSource.getList().isEmpty()) {
                if (hasPendingItems)
                    statusView.showFooter();
                else
                    statusView.showFooter();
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
