/*
 * Lets the user pick a friend to chat with. The friend list comes from the cache group for the
 * current user's id and is shown through a FriendSelectAdapter. A tap starts the chat screen with
 * the chosen friend attached to the intent.
 */
package com.alvoria.meike.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ActivityChatting;
import com.alvoria.user.Friend;
import com.alvoria.user.UserManager;

import java.util.ArrayList;

public class ActivityFriendsSelect extends KXDownloadPicActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private FriendSelectAdapter adapter;
	private ArrayList friends;

	@Override
	protected void initTitleBar(View view) {
		super.initTitleBar(view);
		titleBar.setTitleRes(R.string.select_friend_for_chat);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_select_for_chatting);
		int userId = UserManager.getCurrentUser().getUserId();
		friends = FriendGroupCache.getInstance().getGroup(userId);

		listView = (ListView) findViewById(R.id.select_friend_listview);
		adapter = new FriendSelectAdapter(this, this, this);
		// The items are set before the adapter is attached, so the list first draws with data in
		// place.
		adapter.setItemsAndNotify(friends, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The friend is looked up through the row id the list reports.
		Friend friend = (Friend) adapter.getItem((int) id);
		Intent intent = new Intent(this, ActivityChatting.class);
		// The chat screen reads the friend from the "request_in_intent" extra.
		intent.putExtra("request_in_intent", friend);
		startActivity(intent);
	}

	public static void start(Activity activity) {
		Intent intent = new Intent();
		activity.startActivity(new Intent(activity,
				ActivityFriendsSelect.class));
	}
}
