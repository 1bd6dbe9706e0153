/*
 * Searches for friends by keyword and loads the results in pages of 20. loadResults sets the
 * loading flag and starts a request. The callback calls back through access$300 into
 * updateResults, which clears the flag, refreshes the adapter and sets the footer state. Scrolling
 * to the end while idle loads the next page, and the search box listener starts new searches
 * through access$100.
 */
package com.alvoria.meike.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.friends.api.SearchFriends;
import com.alvoria.meike.news.footprint.FooterHolder;
import com.alvoria.meike.news.footprint.ListViewHelper;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.search.SearchBox;
import com.alvoria.meike.search.SearchListener;
import com.alvoria.meike.search.SearchType;

public class ActivitySearchFriend extends KXDownloadPicActivity implements
		AbsListView.OnScrollListener {
	private ListView listView;
	private FriendListAdapter adapter;
	/**
	 * Current query; while null or empty, no paging happens and the empty-result footer stays
	 * hidden.
	 */
	String keyword;
	private View searchBar;
	SearchBox searchBox;
	SearchListener searchListener;
	final ItemListHolder results = new ItemListHolder();
	private FooterHolder footer;
	/**
	 * Blocks a second page request while one is in flight.
	 */
	private boolean loading;

	static void access$100(ActivitySearchFriend activity, boolean clear) {
		activity.loadResults(clear);
	}

	/**
	 * The so flag marks a finished response: it clears the loading flag and allows the "no
	 * results" message.
	 */
	private void updateResults(boolean so) {
		if (so)
			loading = false;
		adapter.setItemsAndNotify(results.getList(), true);
		if (results.getList().isEmpty()) {
			// An empty list hides the footer when there is no keyword or the response has not
			// arrived yet; otherwise it shows the "none found" message.
			if (TextUtils.isEmpty(keyword) || !so) {
				footer.setVisible(false);
			} else {
				footer.showMessage(R.string.friend_search_none);
			}
		} else if (results.isFull()) {
			footer.showFinal();
		}
	}

	static void access$300(ActivitySearchFriend activity, boolean so) {
		activity.updateResults(so);
	}

	/**
	 * A new search resets the results; a next page starts after the rows already loaded. Pages
	 * hold 20 items.
	 */
	private void loadResults(boolean clear) {
		if (clear)
			results.reset();
		updateResults(false);
		SearchFriends engine = new SearchFriends();
		int start = 0;
		// Appending starts after the rows already held; for example, with 40 loaded the request
		// asks for start 40, num 20.
		if (!clear)
			start = results.getList().size();
		engine.buildParams(start, 20, keyword);
		loading = true;
		engine.requestAsync(getApplicationContext(), new SearchFriendCallback(this, clear));
		// The loading footer is shown after the request is started, replacing whatever
		// updateResults set a moment earlier.
		footer.showLoading();
	}

	public void onScroll(AbsListView view, int first, int visible, int total) {
	}

	public void onScrollStateChanged(AbsListView view, int state) {
		// State 0 is SCROLL_STATE_IDLE; the next page loads only when the last visible position is
		// the list's last row, which includes the footer.
		if (state == 0 && !loading && !TextUtils.isEmpty(keyword) && !results.isFull()
				&& view.getLastVisiblePosition() == -1 + view.getCount())
			loadResults(false);
	}

	/**
	 * Creates the listener and box only once, so repeated calls return the same box; searchBar
	 * must already be found, since the box reads its child views.
	 */
	SearchBox initSearchBox() {
		if (searchListener == null)
			searchListener = new SearchFriendSearchListener(this);
		if (searchBox == null) {
			searchBox = new SearchBox(this, SearchType.FRIEND, searchBar,
					R.string.friend_search_hint);
			searchBox.setListener(searchListener);
			searchBox.input.setOnTouchListener(new SearchTouchListener(this));
			searchBox.input.requestFocus();
		}
		return searchBox;
	}

	@Override
	protected void initTitleBar(View container) {
		super.initTitleBar(container);
		titleBar.setTitleRes(R.string.friend_search_friend_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_friend);
		listView = (ListView) findViewById(R.id.lv_result);
		searchBar = findViewById(R.id.bar_search);
		adapter = new FriendListAdapter(this, imageLoader, this, FriendListType.SEARCH,
				listView);

		listView = (ListView) findViewById(R.id.lv_result);
		footer = new FooterHolder(imageLoader, this, R.layout.friend_search_footer);
		// The footer is added before setAdapter so older Android releases accept it.
		listView.addFooterView(footer.getView());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnTouchListener(new SearchFriendTouchListener(this));
		// With keyword still null, an empty list takes the branch that hides the footer.
		updateResults(true);
		initSearchBox();

		ListViewHelper.attachGestureListener(titleBar.getView(), listView);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, ActivitySearchFriend.class);
		context.startActivity(intent);
	}
}
