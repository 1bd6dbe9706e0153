/*
 * Shows friend rows and opens a friend's profile when a row is tapped. Each row view keeps a
 * RecommendHolder as its tag, which binds the friend at that position. The adapter also tracks a
 * selected list: it is created on the first setItemsAndNotify and emptied on each later one. That
 * means isSelected needs setItemsAndNotify to have run at least once.
 */
package com.alvoria.meike.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvoria.engine.BaseListAdapter;
import com.alvoria.meike.ImageLoader;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.user.Friend;
import com.alvoria.user.RelationType;

import java.util.ArrayList;

public class FriendListAdapter extends BaseListAdapter implements
		AdapterView.OnItemClickListener {
	KXDownloadPicActivity activity;

	ArrayList selected;

	/**
	 * Kept from the constructor's type argument.
	 */
	FriendListType mode;

	public FriendListAdapter(KXDownloadPicActivity activity,
			ImageLoader imageLoader, Context ctx, FriendListType type,
			ListView listView) {
		super(imageLoader, ctx);
		this.activity = activity;
		mode = type;
		// The adapter makes itself the list's item click handler, so activities do not need to
		// register one.
		listView.setOnItemClickListener(this);
	}

	static boolean access$100(FriendListAdapter adapter, Friend friend) {
		return adapter.isSelected(friend);
	}

	boolean isSelected(Friend friend) {
		return selected.contains(friend);
	}

	@Override
	public void setItemsAndNotify(ArrayList data, boolean top) {
		super.setItemsAndNotify(data, top);
		// Replacing the items drops every selection, since old selections may not match the new
		// rows.
		if (selected != null)
			selected.clear();
		else
			selected = new ArrayList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		RecommendHolder holder = null;
		// Recycled views reuse their stored holder, so each row inflates its layout only once.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_friend_recommanded, null);
			holder = new RecommendHolder(this, host, view);
			view.setTag(holder);
		} else {
			holder = (RecommendHolder) convertView.getTag();
			view = convertView;
		}

		Friend friend = (Friend) getItem(position);
		holder.bind(position, friend);
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Uses the row id as the item index; a null friend means nothing happens.
		Friend friend = (Friend) getItem((int) id);
		if (friend == null)
			return;

		RelationType status = friend.getStatus();
		// Profiles open only for friends whose relation is not unknown, myinvites or caninvite.
		if (status != RelationType.unknown
				&& status != RelationType.myinvites
				&& status != RelationType.caninvite)
			ProfileActivity.start(activity, friend);
	}
}
