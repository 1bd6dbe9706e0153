/*
 * List adapter over friend rows. Each row is a FriendItemHolder view, reused through the view tag,
 * and is bound with the friend, whether it is the last row, whether selectedFriends contains it,
 * and the selectable flag. items must hold RowFriend objects, because getView casts them.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.sendugc.common.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends BaseAdapter {
	
	KXDownloadPicActivity activity;
	List items;
	ItemCallback callback;
	ArrayList selectedFriends;
	/**是否可选择*/
	boolean selectable;
	
	public FriendsAdapter(KXDownloadPicActivity act,List friends,ItemCallback callback,ArrayList selected,boolean selectable){
		this.activity = act;
		items = friends;
		this.callback = callback;
		this.selectedFriends = selected;
		this.selectable = selectable;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = FriendItemHolder.createView(activity,callback);
		}
		
		FriendItemHolder holder = (FriendItemHolder) convertView.getTag();
		RowFriend friend = (RowFriend) items.get(position);
		// Membership uses contains, so it depends on RowFriend's equals.
		holder.bind(friend,position == getCount() -1,selectedFriends.contains(friend),selectable);
		
		return convertView;
	}

}
