/*
 * Shows one friend group of the current user from FriendGroupCache, keyed by type, and reloads it
 * from the network through ContactFriends. refresh decides whether to reload. setupAdapter builds
 * the adapter, header and footer on first use, and this must come before updateCount or
 * progressBar are used, because addFooter creates countView and progressBar. The adapter reports
 * removed friends through onRequested and onInvited, which update the cache and the count, and the
 * list's scroll state locks the adapter while it moves.
 */
package com.alvoria.meike.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.engine.CallbackTask;
import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.friends.api.ContactFriends;
import com.alvoria.meike.news.widget.BaseHolder;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.views.KxProgressBar;
import com.alvoria.user.Friend;
import com.alvoria.user.FaceType;
import com.alvoria.user.KxActor;
import com.alvoria.user.RelationType;
import com.alvoria.user.UserManager;

import java.util.ArrayList;

public class FriendListPage extends BaseHolder implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, FriendActionCallback{
	protected TextView titleView;
	protected Button editButton;
	protected Button addButton;
	protected ListView listView;
	public TextView countView;
	public KxProgressBar progressBar;
	
	protected FriendListAdapter2 adapter;
	public ArrayList friends;

	protected CallbackTask request;
	
	/**
	 * Group key for FriendGroupCache, taken from the current user's friend type; isOtherUser also
	 * compares it with a user's face id.
	 */
	int type;
	/**
	 * Face id of the current user's move face, the group that requested friends are moved into.
	 */
	private int uid;
	
	FriendGroupCache model = FriendGroupCache.getInstance();
	boolean editing = false;
	
	public FriendListPage(AppContext app, Context context, View itemView) {
		super(app, context, itemView);
	}

	protected void loadFriends() {
		friends = model.getGroup(type);
	}

	@Override
	public void bindViews(Context context, View parent) {
		listView = (ListView) parent.findViewById(R.id.home_friend_listview);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onRequested(Friend friend) {
		// A requested friend moves to the other face's group; an invited one is removed
		// from the group for type.
		model.moveFriend(friend, uid);
		updateCount();
	}

	public void refresh(KxActor user, boolean cached, boolean userChanged) {
		// Reloads when the user's face id differs from type or when the data is not cached;
		// otherwise nothing happens. A network load follows only in the uncached case.
		if (isOtherUser(user) || !cached) {
			type = UserManager.getCurrentUser().getFriendType();
			uid = UserManager.getCurrentUser().getFaceId(UserManager.getCurrentUser().getMoveFaceId());
			loadFriends();
			refreshList(userChanged);
			if (!cached) {
				loadFromNetwork(userChanged);
			}
		}
	}

	protected void loadFromNetwork(boolean refreshUI) {
		// Only the newest request is kept in request, and the previous one is cancelled first.
		if (request != null) {
			request.cancel(true);
		}
		setupAdapter(refreshUI);
		ContactFriends contactFriends = new ContactFriends();
		contactFriends.buildParams(type);
		request = contactFriends.requestAsyncSimple(context, new FriendsLoadCallback(this, refreshUI));
		// The spinner replaces the count only while the list has no rows.
		if (adapter != null && adapter.getCount() == 0){
			countView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	protected boolean isOtherUser(KxActor user) {
		return user.getFaceId() != type;
	}

	protected void updateTitle() {
		titleView.setText(UserManager.getCurrentUser().getFaceType() == FaceType.NORMAL ? 
				R.string.friend_of_mine : R.string.friend_of_myfake);
	}

	@Override
	public void onInvited(Friend friend) {
		model.removeFriend(friend, type);
		updateCount();
	}
	
	protected void addFooter(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater.inflate(R.layout.item_friend_home_footer, null);
		countView = (TextView) footerView.findViewById(R.id.item_friend_home_friendcount_textview);
		progressBar = (KxProgressBar) footerView.findViewById(R.id.global_progress_bar);
		listView.addFooterView(footerView);
	}

	public void setEditMode(boolean refreshData) {
		if (adapter != null) {
			// adapter.setEditMode returns false when the adapter was already out of edit mode, so
			// the list is refreshed here instead. This method always leaves edit mode.
			if (!adapter.setEditMode(false)){
				adapter.notifyDataSetChanged();
			}
		}
		editing = false;
		updateHeader(refreshData);
	}
	
	protected void updateCount(){
		int count = model.getGroupSize(type);
		String text;
		// Example: with 3 friends the text is friend_count formatted with 3; with 0 it is
		// friend_none.
		if (count > 0){
			text = context.getResources().getString(R.string.friend_count, count);
		} else {
			text = context.getResources().getString(R.string.friend_none);
		}
		countView.setText(text);
	}
	
	public void refreshList(boolean refreshUI) {
		// setupAdapter runs first so the footer's countView exists before updateCount.
		setupAdapter(refreshUI);
		updateTitle();
		updateCount();
		adapter.setOnlyOnline(UserManager.getCurrentUser().isOnlyOnline());
		adapter.setItemsAndNotify(friends, true);
	}
	
	protected void showEditButtons() {
		editButton.setVisibility(View.VISIBLE);
		// The FAKE_NAME_A face never shows the add button; other faces hide it only while editing.
		if (UserManager.getCurrentUser().getFaceType() == FaceType.FAKE_NAME_A) {
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(editing ? View.GONE : View.VISIBLE);
		}
	}
	
	protected void updateHeader(boolean refreshData) {
		// false hides both buttons. editButton is null before setupHeader, and the button update
		// is skipped then.
		if (!refreshData){
			hideEditButtons();
		} else if (editButton != null){
			editButton.setText(editing ? R.string.friend_edit_done : R.string.friend_edit);
			editButton.setBackgroundResource(editing ? R.drawable.bg_home_friend_btn_1 : R.drawable.bg_home_friend_btn);
			showEditButtons();
		}
		if (adapter != null){
			adapter.setEditMode(editing);
		}
	}

	protected void hideEditButtons() {
		addButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
	}
	
	protected void setupAdapter(boolean refreshUI) {
		// The first call creates the adapter, header and footer and attaches the adapter, adding
		// the footer before setAdapter. Later calls only show or hide the header buttons.
		if (adapter == null) {
			adapter = new FriendListAdapter2(listView, app, context, this);
			setupHeader(refreshUI);
			addFooter();
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (refreshUI){
			showEditButtons();
		} else {
			hideEditButtons();
		}
	}
	
	public void openRecommend(){
		ActivityRecommandedFriend.start(context);
	}

	protected void setupHeader(boolean refreshUI) {
		View headerView = view.findViewById(R.id.item_friend_home_header);
		titleView = (TextView) headerView.findViewById(R.id.item_friend_home_header_textview);
		editButton = (Button) headerView.findViewById(R.id.item_friend_header_edit);
		editButton.setOnClickListener(new ToggleClickListener(this));
		addButton = (Button) headerView.findViewById(R.id.item_friend_header_add);
		addButton.setOnClickListener(new ActionClickListener(this));
		updateHeader(refreshUI);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Row taps do nothing while editing.
		if (editing) {
			return;
		}
		AdapterView parent = (AdapterView) adapterView;
		final Friend friend = (Friend) parent.getItemAtPosition(position);
		// Header and footer positions can give null here, and pending invites do not open a
		// profile.
		if (friend != null && friend.getStatus() != RelationType.myinvites) {
			ProfileActivity.start(context, friend);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter != null){
			// Idle unlocks the adapter; any other state locks it, which also closes an open
			// question.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				adapter.setScrollLocked(false);
			} else {
				adapter.setScrollLocked(true);
			}
		}
	}
}
