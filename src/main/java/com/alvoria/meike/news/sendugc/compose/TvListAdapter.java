/*
 * Lists TV items from an ItemListHolder and keeps a footer status view and an empty-text view in
 * step with the data. getView reuses rows through the TvViewHolder tag and binds each item,
 * casting it to TvsAdapter.TvItem, so the source list must hold those. getItemId returns 0 for
 * every row. notifyDataSetChanged decides which of the two extra views shows.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.sendugc.ProgressFooterView;

public class TvListAdapter extends BaseAdapter {
    public TvListAdapter(
            KXDownloadPicActivity activity, 
            ItemListHolder source,
            ProgressFooterView statusView, 
            TextView emptyView,
            String emptyMessage, 
            boolean alwaysShowFooter) {
        this.activity = activity;
        this.source = source;
        this.statusView = statusView;
        this.emptyText = emptyView;
        this.emptyMessage = emptyMessage;
        // When set, a full but empty source shows the footer instead of the empty message.
        keepEmpty = alwaysShowFooter;
    }

    KXDownloadPicActivity activity;
    ItemListHolder source;
    ProgressFooterView statusView;
    String emptyMessage;
    TextView emptyText;
    boolean keepEmpty;

    @Override
    public int getCount() {
        return source.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return source.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        if (v == null) {
            v = TvViewHolder.createView(activity);
        }
        TvViewHolder holder = (TvViewHolder) v.getTag();
        holder.bindItem((TvsAdapter.TvItem) getItem(position));
        return v;
    }

    /**
     * Any non-empty list shows the footer. An empty list that is not full hides it. A full, empty
     * list shows the footer when keepEmpty is set and the empty message otherwise.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Resets both views first, so each branch below only turns on or hides what it needs.
        statusView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        if (source.isFull()) {
            if (source.getList().isEmpty()) {
                if (keepEmpty) {
                    statusView.showFooter();
                } else {
                    emptyText.setText(emptyMessage);
                    emptyText.setVisibility(View.VISIBLE);
                    
                    statusView.setVisibility(View.GONE);
                }
            } else {
                statusView.showFooter();
            }
        } else {
            if (source.getList().isEmpty()) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.showFooter();
            }
        }
    }
}
