/*
 * Shows a shared list of MessageDetailItem rows in a ListView, with MessageViewHolder building and
 * binding each bubble. The adapter keeps the very list it was given, so whoever changes that list
 * must then call notifyDataSetChanged, which also shows or hides emptyView.
 */
package com.alvoria.meike.chatting.engine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.sendugc.common.ItemCallback;

import java.util.List;

/**
 * The messages of one chat, oldest first; emptyView shows while there are none.
 */
public class MessageListAdapter extends BaseAdapter {
	final KXDownloadPicActivity activity;
	final List messages;
	final ItemCallback sender;
	final View emptyView;

	public MessageListAdapter(KXDownloadPicActivity activity, List messages, ItemCallback sender,
			View emptyView) {
		this.activity = activity;
		this.messages = messages;
		this.sender = sender;
		this.emptyView = emptyView;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 for server messages and 1 for local sends matches the two layouts that inflate
		// picks, so a recycled convertView always has the layout its position needs.
		return ((MessageDetailItem) getItem(position)).fromSelf ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageDetailItem item = (MessageDetailItem) getItem(position);
		if (convertView == null)
			convertView = MessageViewHolder.inflate(activity, sender, item.fromSelf);
		((MessageViewHolder) convertView.getTag()).bind(item);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Doing this inside notifyDataSetChanged means every refresh, including one that empties
		// the list, updates the empty view.
		emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
		super.notifyDataSetChanged();
	}
}
