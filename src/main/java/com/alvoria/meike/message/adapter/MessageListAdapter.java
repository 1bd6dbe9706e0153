package com.alvoria.meike.message.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.sendugc.ProgressFooterView;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;

/**
 * 消息列表的ListAdapter
 */
public class MessageListAdapter extends BaseAdapter {

    KXDownloadPicActivity activity;

    ProgressFooterView callback;

    ItemListHolder dataSource;

    public MessageListAdapter(KXDownloadPicActivity activity,
            ItemListHolder dataSource, ProgressFooterView callback) {
        this.activity = activity;
        this.dataSource = dataSource;
        this.callback = callback;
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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // New rows are inflated with a holder tag, and recycled rows are assumed to carry a
        // MsgListItemHolder tag.
        if (convertView == null) {
            view = MsgListItemHolder.inflate2(activity);
        } else {
            view = convertView;
        }
        MsgListItemHolder holder = (MsgListItemHolder) view.getTag();
        holder.bind((MessageListItem) getItem(position));
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The footer shows the footer when the list is full, is hidden when it is empty and not
        // full, and shows progress otherwise.
        callback.setVisibility(View.VISIBLE);
        if (dataSource.isFull())
            callback.showFooter();
        else if (dataSource.getList().isEmpty())
            callback.setVisibility(View.GONE);
        else
            callback.showProgress();
    }
}
