package com.alvoria.meike.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.friends.api.RecommendFriends;
import com.alvoria.meike.friends.bump.ActivityBumpFriend;
import com.alvoria.meike.friends.contacts.ActivityInviteFriend;
import com.alvoria.meike.news.footprint.ListViewHelper;
import com.alvoria.meike.sns.ActivitySNSInvite;
import com.alvoria.meike.views.KxProgressBar;

import java.util.ArrayList;

/**
 * 推荐配友页
 */
public class ActivityRecommandedFriend extends KXDownloadPicActivity implements
		View.OnClickListener {
	/**
	 * Refresh button in the second header; it is shown or hidden together with headerTitle.
	 */
	ImageView refreshButton;
	KxProgressBar progressBar;
	TextView headerTitle;
	FriendListAdapter adapter;
	ListView listView;
	final ArrayList items = new ArrayList();
	/**
	 * Second header row, holding the progress bar, title and refresh button.
	 */
	View header;

	@Override
	protected void initTitleBar(View container) {
		// From the navigator, the left button shows a desktop icon; otherwise it is a text back
		// button.
		super.initTitleBar(container);
		titleBar.reset();
		if (fromNavigator)
			titleBar.setLeftBackIcon(R.drawable.icon_topbar_desktop);
		else
			titleBar.setLeftButtonText(R.string.back);
		titleBar.setTitleRes(R.string.friend_find_friend);
		titleBar.setRightButtonText(R.string.friend_find_friend_friends);
	}

	@Override
	public void onRefresh() {
		// Opens the friends-of-friends screen instead of reloading this list.
		ActivityFriendsOfFriend.start(this);
	}

	@Override
	public void onClose() {
		// From the navigator, the parent MainActivity pops back to its root; otherwise this screen
		// just finishes.
		if (fromNavigator) {
			((MainActivity) getParent()).popToRoot();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Each of the four entry rows in the first header opens a different way to add friends.
		int id = v.getId();
		switch (id) {
		case R.id.friend_header1_search_layout:
			ActivitySearchFriend.start(ActivityRecommandedFriend.this);
			break;
		case R.id.friend_header1_bump_layout:
			ActivityBumpFriend.start(ActivityRecommandedFriend.this);
			break;
		case R.id.friend_header1_contacts_layout:
			ActivityInviteFriend.start(ActivityRecommandedFriend.this);
			break;
		case R.id.friend_header1_friends_layout:
			// Passes the site key "kx" and 0 to the SNS invite screen.
			ActivitySNSInvite.startWithSite(ActivityRecommandedFriend.this,
					"kx", 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_friend);

		LayoutInflater inflater = getLayoutInflater();
		View topheader = inflater.inflate(
				R.layout.item_friend_recommand_header1, null);
		View search_layout = topheader
				.findViewById(R.id.friend_header1_search_layout);
		View bump_layout = topheader
				.findViewById(R.id.friend_header1_bump_layout);
		View contacts_layout = topheader
				.findViewById(R.id.friend_header1_contacts_layout);
		View friends_layout = topheader
				.findViewById(R.id.friend_header1_friends_layout);

		search_layout.setOnClickListener(this);
		bump_layout.setOnClickListener(this);
		contacts_layout.setOnClickListener(this);
		friends_layout.setOnClickListener(this);

		header = inflater.inflate(R.layout.item_friend_recommand_header2, null);
		progressBar = (KxProgressBar) header
				.findViewById(R.id.global_progress_bar);
		headerTitle = (TextView) header
				.findViewById(R.id.item_friend_recommand_textview);
		refreshButton = (ImageView) header
				.findViewById(R.id.item_friend_recommand_refresh);
		refreshButton.setOnClickListener(new RecommandedMoreListener(this));
		listView = (ListView) findViewById(R.id.find_friend_recommanded_listview);
		// Both headers are added before setAdapter; older Android releases reject addHeaderView
		// after an adapter is set.
		listView.addHeaderView(topheader);
		listView.addHeaderView(header);

		adapter = new FriendListAdapter(this, imageLoader, this,
				FriendListType.RECOMMAND, listView);
		listView.setAdapter(adapter);

		// The first load passes false, so the title and refresh button stay hidden while the
		// spinner shows.
		loadRecommended(false);
		ListViewHelper.attachGestureListener(titleBar.getView(), listView);
	}

	/**
	 * An empty adapter makes the second header INVISIBLE, which keeps its space in the layout;
	 * once rows exist, the spinner is hidden and the title shown.
	 */
	final void updateHeader() {
		if (adapter.getCount() == 0) {
			header.setVisibility(View.INVISIBLE);
		} else {
			header.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			headerTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static package-level entry that lets other classes in this package trigger a reload.
	 */
	static void access$100(ActivityRecommandedFriend activity, boolean clear) {
		activity.loadRecommended(clear);
	}

	/**
	 * Clearing first empties the list; the request then runs async, and the header is switched to
	 * its loading state straight away.
	 */
	private void loadRecommended(boolean clear) {
		if (clear)
			adapter.setItemsAndNotify(null, true);
		RecommendFriends engine = new RecommendFriends();
		engine.requestAsync(getApplicationContext(), new RecommandedFriendCallback(this));
		updateViews(clear);
	}

	/**
	 * The spinner always shows; the title and refresh button show only when vis is true, so a
	 * reload with clear keeps them visible.
	 */
	private void updateViews(boolean vis) {
		header.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		headerTitle.setVisibility(vis ? View.VISIBLE : View.GONE);
		refreshButton.setVisibility(vis ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context,
				ActivityRecommandedFriend.class));
	}
}
