/*
 * Shows one user's profile: a header with their details above a paged list of their news items,
 * with a footer that reports loading, empty or failed states. onCreate reads the actor from the
 * launching intent, builds the list, header and footer, and then calls loadProfile. refreshProfile
 * copies whatever profileData holds into the adapter, header and title. When scrolling stops at
 * the last row, loadNews fetches the next page, keyed by the last loaded news id. While the screen
 * is visible, a delayed handler message re-renders the list on the adapter's interval.
 */
package com.alvoria.meike.profile;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.PageInfo;
import com.alvoria.log.Logger;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.ActivityViewPhoto;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.activity.SliderableActivity;
import com.alvoria.meike.comment.FootprintRequest;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.When;
import com.alvoria.meike.news.footprint.AvatarTitleBarHolder;
import com.alvoria.meike.news.footprint.FooterHolder;
import com.alvoria.meike.news.footprint.ItemActionListener;
import com.alvoria.meike.news.footprint.ItemActionListener2;
import com.alvoria.meike.news.footprint.ListViewHelper;
import com.alvoria.meike.news.footprint.NewsHomeAltAdapter;
import com.alvoria.meike.news.footprint.NewsItemActionListener;
import com.alvoria.meike.news.footprint.ItemListClickListener;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.views.CompletionListener;
import com.alvoria.meike.views.Direction;
import com.alvoria.meike.views.ProfileRefreshListView;
import com.alvoria.user.Actor;
import com.alvoria.user.FaceType;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;

import java.util.ArrayList;

public class ProfileActivity extends SliderableActivity
		implements AbsListView.OnScrollListener,
		           ItemActionListener,
		           ItemActionListener2,
		           NewsItemActionListener,
		           ItemListClickListener,
		           FriendStatusChangeListener,
		           CompletionListener {
	/**
	 * Message code for the periodic list repaint; 777 is a separate code, posted after scrolling
	 * stops, that marks the visible items read.
	 */
	private static int REFRESH_WHAT = 666;

	/**
	 * The actor travels under "ACTOR_KEY", and onCreate reads it back with getParcelableExtra.
	 */
	public static void start(Context context, KxActor owner) {
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra("ACTOR_KEY", owner);
		context.startActivity(intent);
	}

	KxActor actor;
	private boolean isSelf = false;
	ProfileHeaderRender headerRender;
	private NewsHomeAltAdapter adapter;
	FooterHolder footerHolder;
	ProfileRefreshListView listView;
	private View timelineView;
	private ProfileController controller;

	/**
	 * Set in onResume and cleared in onStop, so scheduleRefresh stops re-posting once the screen
	 * is hidden.
	 */
	private boolean refreshEnabled = true;

	/**
	 * The page request in flight, if any, so that loadNews can skip or cancel overlapping
	 * requests.
	 */
	private CallbackTask loadTask;
	ProfileData profileData;

	private void loadProfile(boolean force) {
		ProfileRequest request = new ProfileRequest();
		// Passes -1 as the news id, the same value loadNews uses when asked to load without an id.
		request.buildParams(actor.getUid(), UserManager.getCurrentUser().getUid(), -1L);
		request.loadCacheAsyncSimple(this, new ProfileFriendCallback(this, force));
		footerHolder.showLoading();
	}

	void loadNews(boolean withoutId) {
		// With withoutId, or before any data exists, the id is -1; otherwise the next page
		// continues from the last loaded news id.
		long suggestedId = withoutId ? -1 : (profileData == null ? -1 : profileData.getLastNewsId());
		// For an unfinished, uncancelled task, a request for the same page returns early, and a
		// different page cancels the old one; if the old task has no PageInfo, it keeps running
		// alongside the new one.
		if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			PageInfo pageInfo = loadTask.getPageInfo();
			if (pageInfo != null) {
				if (pageInfo.time == suggestedId) return;
				loadTask.cancel(true);
			}
		}
		ProfileRequest request = new ProfileRequest();
		request.buildParams(actor.getUid(), UserManager.getCurrentUser().getUid(), suggestedId);
		PageInfo pageInfo = new PageInfo();
		pageInfo.time = (int)suggestedId;
		loadTask = request.requestAsync(this, new ProfileLoadCallback(this, withoutId), pageInfo);
		footerHolder.showLoading();
	}

	private void scheduleRefresh() {
		// Drops any pending repaint first, so at most one is ever queued.
		handler.removeMessages(REFRESH_WHAT);
		if (refreshEnabled && adapter != null) {
			int delay = adapter.getRefreshInterval();
			// A delay of zero or less turns periodic repaint off.
			if (delay > 0) {
				handler.sendEmptyMessageDelayed(REFRESH_WHAT, delay);
			}
		}
	}

	private void initViews() {
		listView = (ProfileRefreshListView)findViewById(R.id.profile_listview);
		// Inflated without a parent because addHeaderView attaches it to the list.
		View header = getLayoutInflater().inflate(R.layout.profile_list_header, null);
		headerRender = new ProfileHeaderRender(this, imageLoader, this, header, listView);
		listView.addHeaderView(header);
		// Starts with no items; replaceItems fills it once profileData exists.
		adapter = new NewsHomeAltAdapter(this, null, listView);
		footerHolder = new FooterHolder(imageLoader, this, R.layout.news_list_footer);
		listView.addFooterView(footerHolder.getView());
		adapter.setPopupCallback(this);
		adapter.setActorListener(this);
		adapter.setListener(this);
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setRefreshListener(this);
		NewsViewHelper.loadUserAvatar(this, listView.getArrowImage());
		ListViewHelper.attachGestureListener(titleBar.getView(), listView);
	}

	private void showAddFriendTip() {
		timelineView.setVisibility(View.GONE);
		footerHolder.showEmpty(getResources().getString(R.string.profile_addfriend_and_share_tip, actor.getName()));
	}

	/**
	 * Needs profileData to be non-null. isAllNewsLoaded is checked before friend status, so a
	 * fully loaded list shows the failed footer even for a stranger.
	 */
	public void refreshProfile() {
		timelineView.setVisibility(View.VISIBLE);
		adapter.replaceItems(profileData.getNewsList(), true);
		headerRender.bindProfile(profileData);
		titleBar.setTitle(profileData.getFace().getName());
		if (profileData.isAllNewsLoaded()) {
			footerHolder.showFailed();
		} else if (profileData.getStatus() == FriendStatus.strange) {
			showAddFriendTip();
		} else if (profileData.getStatus() == FriendStatus.requesting) {
			timelineView.setVisibility(View.GONE);
			footerHolder.showFailed();
		} else {
			footerHolder.hideBusy();
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 101 returns an edited item. The old entry at position is always removed;
		// for example, an edit at position 3 puts the new item back at index 3, while a delete or
		// a null item just scrolls to 3.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			NewsItem news = data.getParcelableExtra("NEWS_KEY");
			int position = data.getIntExtra("NEWS_POSITION", -1);
			boolean deleted = data.getBooleanExtra("NEWS_DELETE", false);
			if (position >= 0) {
				profileData.getNewsList().remove(position);
				if (deleted || news == null)
					listView.setSelection(position);
				else
					profileData.getNewsList().add(position, news);
				adapter.replaceItems(profileData.getNewsList(), true);
			}
		} else {
			super.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void initTitleBar(View titleBarView) {
		titleBar = new AvatarTitleBarHolder(imageLoader, this, titleBarView);
		titleBar.setRightBackIcon(R.drawable.icon_topbar_friend);
		if (fromNavigator)
			titleBar.setLeftBackIcon(R.drawable.icon_topbar_desktop);
		else
			titleBar.setLeftButtonText(R.string.back);
		titleBar.setListener(this);
	}

	@Override
	public void onItemAction(View btn, NewsItem news, int position) {
		// Only the current user's own items are re-rendered, and they also send a
		// FootprintRequest; its null callback means the reply is ignored.
		if (news.isCurrentUser()) {
			adapter.replaceItems(profileData.getNewsList(), true);
			FootprintRequest r = new FootprintRequest();
			r.buildParams(UserManager.getCurrentUser().getUid(), news.getActionId());
			r.requestAsyncSimple(this, null);
		}
	}

	@Override
	public void onItemAction(NewsItem news, int position) {
		// position is used directly as an index into profileData's news list.
		profileData.getNewsList().remove(position);
		adapter.replaceItems(profileData.getNewsList(), true);
	}

	@Override
	public void onPokeAction(NewsItem news, PokeInfoItem pokeInfo) {
		// The footprint is added locally, stamped with the current time, and no request is sent
		// from here.
		news.addFootprint(UserManager.getCurrentUser().getActor(), pokeInfo, When.now());
		adapter.replaceItems(profileData.getNewsList(), true);
	}

	@Override
	public void onItemsAction(NewsItem news, ArrayList images, View view, int position) {
		if (news != null && news.isCurrentUser())
			adapter.replaceItems(profileData.getNewsList(), true);
		// Without a news item, the viewer gets a null nick, type 0 and ids of -1.
		String userNick = null;
		int typeCode = 0;
		long newsId = -1;
		int userId = -1;
		if (news != null) {
			Actor owner = news.getUser();
			newsId = news.getActionId();
			typeCode = news.getKind().code;
			userId = owner.getUid();
			userNick = owner.getName();
		}
		// Inside the navigator, the viewer is started from the parent activity.
		ActivityViewPhoto.startAttachViewer(fromNavigator ? getParent() : this, images, position, userId, newsId, typeCode, userNick);
	}

	@Override
	public void onStatusChanged(FriendStatus oldStatus, FriendStatus newStatus) {
		// Turning into a stranger shows the add-friend tip; leaving the stranger state shows the
		// waiting footer.
		if (newStatus == FriendStatus.strange) {
			showAddFriendTip();
		} else if (oldStatus == FriendStatus.strange) {
			footerHolder.showWaiting();
		}
	}

	@Override
	protected boolean handleMessage(Message message) {
		boolean handled;
		// Repaints, then queues the next repaint, so this loops at the adapter's interval until
		// refresh is disabled.
		if (message.what == REFRESH_WHAT) {
			handled = true;
			if (adapter != null) adapter.notifyDataSetChanged();
			scheduleRefresh();
		} else if (message.what == 777) {
			handled = true;
			if (adapter != null) adapter.markVisibleRead();
		} else {
			handled = super.handleMessage(message);
		}
		return handled;
	}

	@Override
	public void onRefresh() {
		// In the navigator, this hides the tabs; otherwise it opens the right panel, and
		// onSlideRight then reloads the controller.
		if (fromNavigator)
			((MainActivity)getParent()).setTabVisibility(false, false);
		else
			openRightPanel();
	}

	@Override
	protected void onSlideRight(Direction currentDir) {
		super.onSlideRight(currentDir);
		// controller is only created when not fromNavigator.
		controller.refresh(actor, false, false);
	}

	@Override
	protected void onSlideNormal(Direction prevDir) {
		super.onSlideNormal(prevDir);
		if (prevDir == Direction.right) {
			controller.setEditMode(false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A down touch outside the header's subviews is swallowed while the avatar history is
		// shown, so the list never sees that gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.log("ppull", "dispatchTouchEvent: down");
			View subView = headerRender.findTouchedView(ev);
			if (subView == null) {
				Logger.log("ppull", "dispatchTouchEvent: down not dispatched");
				if (headerRender.isAvatarHistoryShown())
					return true;
			}
		}
		Logger.log("ppull", "dispatchTouchEvent: super");
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClose() {
		if (fromNavigator)
			((MainActivity)getParent()).popToRoot();
		else
			finish();
	}

	@Override
	public void onComplete() {
		// Reloads from the first page, without a news id.
		loadNews(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(fromNavigator ? R.layout.profile_activity : R.layout.profile_main);
		View root = findViewById(R.id.profile_top_layout);
		// Users of face type FAKE_NAME_A get a different background.
		if (UserManager.getCurrentUser().getFaceType() == FaceType.FAKE_NAME_A) {
			root.setBackgroundResource(R.drawable.news_bg2);
		}
		actor = getIntent().getParcelableExtra("ACTOR_KEY");
		// Must run before loadProfile, which uses footerHolder, and before setActorAndRelation,
		// which uses headerRender.
		initViews();
		timelineView = findViewById(R.id.news_timeline_imageview);
		isSelf = UserManager.getCurrentUser().isSelf(actor);
		// The relation starts as self or unknown until the profile load reports the real status.
		headerRender.setActorAndRelation(actor, isSelf ? FriendStatus.self : FriendStatus.unknown);
		headerRender.setListener(this);
		loadProfile(true);
		if (!fromNavigator) controller = new ProfileController(imageLoader, this, getRightView());
		titleBar.setTitle(isSelf ? UserManager.getCurrentUser().getActor().getName() : actor.getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!fromNavigator) backToNormal();
		refreshEnabled = true;
		// The first repaint comes one second after resume, and each later one is rescheduled from
		// handleMessage.
		handler.sendEmptyMessageDelayed(REFRESH_WHAT, 1000);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// getCount includes the header and footer, so this fires when the footer row is
			// visible and more news may remain.
			if ((profileData == null || !profileData.isAllNewsLoaded()) && view.getLastVisiblePosition() == view.getCount() - 1) {
				loadNews(false);
			}
			// Re-arms the read marker 1.5 s and the repaint 1 s after the scroll settles, so a
			// quick series of stops yields only one of each.
			handler.removeMessages(777);
			handler.sendEmptyMessageDelayed(777, 1500);
			handler.removeMessages(REFRESH_WHAT);
			handler.sendEmptyMessageDelayed(REFRESH_WHAT, 1000);
		} else {
			// The periodic repaint is paused while the list is moving.
			handler.removeMessages(REFRESH_WHAT);
		}
		adapter.onScrollStateChanged(view, scrollState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the flag and drops any queued repaint, so nothing re-renders while the screen is
		// stopped.
		refreshEnabled = false;
		handler.removeMessages(REFRESH_WHAT);
	}
}
