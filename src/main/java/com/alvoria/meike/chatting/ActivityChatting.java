/*
 * Shows a chat conversation with one contact. onBeforeCreate resolves the contact from the
 * launching intent and prefers a cached Friend when one matches. onCreate wires the message list,
 * its adapter and the input footer. Load work runs as SimpleAsyncTask subclasses, each stored in
 * loadTask2 in turn. mergeMessages folds a batch of items into the shared messages list and keeps
 * it sorted by MessageComparator. onResume marks ChatDataManager as refreshing and posts
 * refreshTask; onPause removes it, and onDestroy unregisters the handler and marks the manager
 * idle.
 */
package com.alvoria.meike.chatting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.util.Preconditions;
import com.alvoria.db.DatabaseManager;
import com.alvoria.db.MessageTable;
import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.engine.SimpleAsyncTask;
import com.alvoria.log.SimpleTextWatcher;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.chatting.engine.MessageDetailItem;
import com.alvoria.meike.chatting.engine.MessageListAdapter;
import com.alvoria.meike.chatting.engine.MessageViewHolder;
import com.alvoria.meike.chatting.engine.UnreadType;
import com.alvoria.meike.friends.FriendGroupCache;
import com.alvoria.meike.news.sendugc.KxTabActivity;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.user.Friend;
import com.alvoria.user.KxActor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ActivityChatting extends KxTabActivity {
	/**
	 * Backing list handed to the adapter in onCreate; mergeMessages refills it in place rather
	 * than replacing it, so the adapter keeps seeing the same list object.
	 */
	final List messages = new ArrayList();
	/**
	 * Scratch list used only inside mergeMessages and cleared before that method returns.
	 */
	List sortedMessages;
	ChatFooter footer;
	KxActor actor;
	int uid;
	long startTime;

	MessageListAdapter adapter;
	Comparator comparator;
	Handler handler;
	ItemCallback itemListener;
	private ListView listView;
	MessageTable messageTable;
	/**
	 * Posted on resume and removed on pause; PollTask reposts it after each fetch while the screen
	 * is active.
	 */
	Runnable refreshTask;
	SimpleAsyncTask loadTask2;
	boolean loading;
	int chatUserId;
	ClipboardManager clipboard;
	boolean allLoaded;
	
	public ActivityChatting() {
		super();
		sortedMessages = new ArrayList();
		uid = -1;
		handler = new ChatHandler(this);
		itemListener = new MessageActionDelegate(this);
		loading = false;
		allLoaded = false;
		refreshTask = new DelayedLoadRunnable(this);
		comparator = new MessageComparator(this);
	}

	/**
	 * Static entry point for other classes in the package; forwards straight to mergeMessages.
	 */
	static void access$100(ActivityChatting chatting, ArrayList list) {
		chatting.mergeMessages(list);
	}

	// Merges the given items into the list; when nothing new was added,
	// only the visible rows are rebound instead of refreshing the adapter.
	void mergeMessages(ArrayList arraylist) {
		boolean flag = false;
		// Works on a copy of the current list so lookups and replacements never touch the
		// adapter's list mid-merge.
		sortedMessages.addAll(messages);
		Iterator iterator = arraylist.iterator();
		do {
			if (!iterator.hasNext()) break;
			MessageDetailItem messagedetailitem = (MessageDetailItem) iterator
					.next();
			// indexOf relies on MessageDetailItem equality. Merging [B', C] into [A, B], where B'
			// equals B, replaces B in place and appends C; the append marks a change.
			int i = sortedMessages.indexOf(messagedetailitem);
			if (i == -1) {
				sortedMessages.add(messagedetailitem);
				flag = true;
				continue;
			}
			sortedMessages.remove(i);
			sortedMessages.add(i, messagedetailitem);
		} while (true);
		Collections.sort(sortedMessages, comparator);
		messages.clear();
		messages.addAll(sortedMessages);
		sortedMessages.clear();
		if (flag) {
			adapter.notifyDataSetChanged();
		} else {
			// Child l of the ListView shows adapter position firstVisible + l, so with first
			// visible position 10 the third child is rebound to item 12.
			int j = listView.getChildCount();
			int k = listView.getFirstVisiblePosition();
			for (int l = 0; l < j; l++) {
				View view = listView.getChildAt(l);
				if (view == null) {
					continue;
				}
				Object obj = view.getTag();
				if (obj == null || !(obj instanceof MessageViewHolder)) {
					continue;
				}
				((MessageViewHolder) obj)
						.bind((MessageDetailItem) adapter.getItem(k + l));
			}

		}
		switchToState(true);
	}

	@Override
	protected EngineBase createLoader(int i, int j, int k) {
		return null;
	}

	@Override
	public void onTabSelected(int i) {
	}

	@Override
	protected void loadTab(int i, int j) {
		// Starts a history load only when no load is queued but not yet run and the list already
		// holds messages, so nothing is started on an empty list.
		if (loadTask2 == null || loadTask2.getStatus() != AsyncTask.Status.PENDING) {
			if (loadTask2 == null || loadTask2.getStatus() != AsyncTask.Status.PENDING) {
				if (messages.size() != 0) {
					loading = true;
					loadTask2 = new HistoryLoadTask(this);
					loadTask2.execute(new Void[0]);
				}
			}
		}
	}

	@Override
	protected void onTabLoaded(int i, EngineResult engineresult) {

	}

	public void loadMessages(long l) {

		loadTask2 = new MessageReloadTask(this);
		loadTask2.execute(new Void[0]);

	}

	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	public void onTabScrollStart(int i) {
	}

	@Override
	protected ItemListHolder getPageData(int i) {
		return null;
	}

	@Override
	protected void onBeforeCreate() {
		Bundle bundle = getIntent().getExtras();
		// The contact must arrive as a parcelable under request_in_intent; both the extras bundle
		// and the contact are null-checked through Preconditions.
		Preconditions.checkNotNull(bundle);
		actor = (KxActor) bundle
				.getParcelable("request_in_intent");
		Preconditions.checkNotNull(actor);
		// A cached Friend, when found, replaces the intent's actor and supplies chatUserId; uid is
		// read afterwards, so it comes from whichever actor is kept.
		Friend friend = FriendGroupCache.getInstance().findFriend(actor); 
		chatUserId = userId;
		if (friend != null) {
			actor = friend;
			chatUserId = friend.getFaceId2();
		}
		uid = actor.getUid();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_chatting;
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setLeftButtonText(R.string.cancel);
	}

	@Override
	public void finish() {
		// -1 is RESULT_OK, set on every finish, including one triggered by the back key.
		setResult(-1);
		super.finish();
	}

	@Override
	protected void setupTabHost() {

	}

	@Override
	protected void loadCurrentTab(int i) {
		loadTask2 = new ChatHistoryLoadTask(this);
		loadTask2.execute(new Void[0]);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initTabs(1);
		emptyView = (TextView) findViewById(R.id.empty_view);
		clipboard = (ClipboardManager) getSystemService("clipboard");
		titleBar.setTitle(actor.getName());
		messageTable = DatabaseManager.getMessageTable();
		startTime = System.currentTimeMillis();
		
		adapter = new MessageListAdapter(this, messages, itemListener, emptyView);
		footer = (ChatFooter) findViewById(R.id.nav_footer);
		footer.setSendListener(new SendClickListener(this));
		// Caps input at 500 characters through ChatFooter's LengthFilter.
		footer.setMaxLength(500);
		// ChatFooter wraps this watcher in SendTextWatcher, which also toggles the send button.
		footer.addTextWatcher(new SimpleTextWatcher());
		
		listView = (ListView) findViewById(R.id.lv_result);
		listView.setAdapter(adapter);
		// 2 is TRANSCRIPT_MODE_ALWAYS_SCROLL, which keeps the list at the newest row when the data
		// changes.
		listView.setTranscriptMode(2);
		listView.setOnTouchListener(new TouchHideListener(this));
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		// Registers the handler for UnreadType.private_msg; onDestroy removes the same handler.
		ChatDataManager.getInstance().addListener(UnreadType.private_msg,
				handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatDataManager.getInstance().removeListener(handler);
		ChatDataManager.getInstance().markIdle();
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean flag;
		// 4 is KEYCODE_BACK. An open smiley panel is closed and the key consumed, so the screen
		// stays open.
		if (i == 4) {
			if (footer.isSmileyPanelShown()) {
				footer.hideSmileyPanel();
				flag = true;
			} else {
				flag = super.onKeyDown(i, keyevent);
			}
		} else {
			flag = super.onKeyDown(i, keyevent);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops any pending refreshTask while paused; PollTask also checks isActive before it
		// reschedules.
		handler.removeCallbacks(refreshTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChatDataManager.getInstance().markRefreshing();
		handler.post(refreshTask);
	}
}
