package com.alvoria.meike.message.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.message.ActivityMessageMain;
import com.alvoria.meike.message.ItemListState;
import com.alvoria.meike.news.sendugc.ProgressFooterView;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;

public class NoticeListAdapter extends BaseAdapter {

    ActivityMessageMain activity;

    ItemListState controller;

    ProgressFooterView callback;

    ItemListHolder dataSource;

    boolean showLoading;
    

    public NoticeListAdapter(ActivityMessageMain activity,
            ItemListHolder dataSource,
            ItemListState controller, ProgressFooterView callback,
            boolean showLoading) {
        this.activity = activity;
        this.dataSource = dataSource;
        this.controller = controller;
        this.callback = callback;
        this.showLoading = showLoading;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = NoticeViewHolder.create(activity, controller);
        } else {
            view = convertView;
        }
        NoticeViewHolder holder = (NoticeViewHolder) view.getTag();
        holder.bind((NoticeListItem) getItem(position), controller);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        callback.setVisibility(View.VISIBLE);
        // Every branch under isFull calls showFooter, so showLoading makes no difference to what
        // is shown.
        if (dataSource.isFull()) {
            if (dataSource.getList().isEmpty())
                if (showLoading)
                    callback.showFooter();
                else
                    callback.showFooter();
            else
                callback.showFooter();
        } else if (dataSource.getList().isEmpty()) {
            // An empty list that is not full hides the footer, and a non-empty one shows progress.
            callback.setVisibility(View.GONE);
        } else
            callback.showProgress();
    }
}
