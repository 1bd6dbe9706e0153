/*
 * Backs a list of friends to invite, keeping the friends the user has picked and telling a
 * SelectionListener whenever that selection changes. Rows are built by InviteContactViewHolder,
 * which asks validateSelection before acting on a friend and then calls addFriend.
 * notifyDataSetChanged after each change redraws the rows, so picked friends show their pending
 * state. sendInvites sends one invite request built from the gathered ids.
 */
package com.alvoria.meike.sns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvoria.engine.BaseListAdapter;
import com.alvoria.meike.AppContext;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.user.Friend;

import java.util.ArrayList;

public class InviteContactAdapter extends BaseListAdapter {

	KXDownloadPicActivity activity;
	String actionName;

	/**
	 * Created or cleared by setItemsAndNotify, which must run before isSelected, addFriend or
	 * removeFriend use it.
	 */
	ArrayList selectedFriends = null;
	StringBuilder selectedIds = new StringBuilder();
	
	private SelectionListener listener;

	public InviteContactAdapter(KXDownloadPicActivity activity,
			AppContext host, Context context, String action) {
		super(host, context);
		this.activity = activity;
		this.actionName = action;
	}

	void removeFriend(Friend friend, boolean added) {
		selectedFriends.remove(friend);
		notifyDataSetChanged();
		// The listener is told added is false, and receives this method's own flag as its valid
		// argument.
		notifySelectionChanged(false, added);
	}

	private void notifySelectionChanged(boolean added, final boolean valid) {
		if (listener != null) {
			listener.onSelectionChanged(selectedFriends, added, valid);
		}
	}

	boolean isSelected(Friend friend) {
		return selectedFriends.contains(friend);
	}

	final void addFriend(Friend friend) {
		selectedFriends.add(friend);
		notifyDataSetChanged();
		notifySelectionChanged(true, false);
	}
	
	final boolean validateSelection() {
		// With no listener set, every selection counts as valid.
		return listener != null ? listener.checkSelection(selectedFriends)
				: true;
	}

	public void sendInvites() {
		// Nothing is sent while no ids have been gathered.
		if (selectedIds.length() > 0) {
			FriendInviteRequest request = new FriendInviteRequest();
			request.buildInviteParamsWithConfirm(actionName, selectedIds.toString(), 1);
			request.requestAsyncSimple(activity, null);
		}
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener 监听器
	 */
	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void setItemsAndNotify(ArrayList list, boolean append) {
		super.setItemsAndNotify(list, append);
		// Loading a new list, even in append mode, drops the previous selection.
		if (selectedFriends != null)
			selectedFriends.clear();
		else
			selectedFriends = new ArrayList();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteContactViewHolder viewHolder;
		View view;
		if (convertView != null) {
			view = convertView;
			viewHolder = (InviteContactViewHolder) view.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_friend_contact, null);
			viewHolder = new InviteContactViewHolder(this, host, view);
			view.setTag(viewHolder);
		}
		Friend friend = (Friend) getItem(position);
		viewHolder.bindFriendRow(position, friend);
		return view;
	}

}
