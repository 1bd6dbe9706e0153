/*
 * Shows a list of friends of friends. onCreate builds the list with a RECOMMAND-mode adapter,
 * shows the progress bar, and starts the first load; the async callback receives this activity so
 * it can fill the list later.
 */
package com.alvoria.meike.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.friends.api.FfriendsList;
import com.alvoria.meike.news.footprint.ListViewHelper;
import com.alvoria.meike.views.KxProgressBar;

import java.util.ArrayList;

public class ActivityFriendsOfFriend extends KXDownloadPicActivity {
	ListView listView;
	KxProgressBar progressBar;
	FriendListAdapter adapter;
	final ArrayList items = new ArrayList();

	private void loadFriends(boolean clear) {
		// With clear set, the adapter is emptied first, which also resets its selection list.
		if (clear)
			adapter.setItemsAndNotify(null, true);

		FfriendsList engine = new FfriendsList();
		engine.requestAsync(getApplicationContext(), new FriendsOfFriendCallback(this));
	}

	@Override
	protected void initTitleBar(View container) {
		super.initTitleBar(container);
		titleBar.reset();
		titleBar.setTitleRes(R.string.friend_find_friend_friends);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_of_friend);
		listView = (ListView) findViewById(R.id.find_friend_friend_listview);
		progressBar = (KxProgressBar) findViewById(R.id.global_progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		adapter = new FriendListAdapter(this, imageLoader, this,
				FriendListType.RECOMMAND, listView);
		listView.setAdapter(adapter);
		loadFriends(false);

		ListViewHelper.attachGestureListener(titleBar.getView(), listView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, ActivityFriendsOfFriend.class));
	}
}
