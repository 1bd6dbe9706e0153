package com.alvoria.meike.news.sendugc;

import android.os.AsyncTask;

import com.alvoria.log.Logger;
import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.PinyinIndexer;
import com.alvoria.meike.CacheManager;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.common.Contact;
import com.alvoria.meike.friends.FriendGroupCache;
import com.alvoria.meike.friends.api.ContactFriends;
import com.alvoria.meike.news.sendugc.compose.FriendSourceType;
import com.alvoria.meike.news.sendugc.compose.RowFriend;
import com.alvoria.user.ContactReader;
import com.alvoria.user.Gender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Loads everything the friend picker shows. On a background thread it first refreshes the server
 * friend list if the cache says to. It then fills the owner's friendList, contactFriends and
 * recentFriends from history, device contacts and the stored friend table. Back on the UI thread
 * it hides the progress indicator and rebuilds the sections. Every list it fills lives on the
 * owner activity.
 */
class LoadFriendsTask extends AsyncTask<Void, Integer, Integer> {

	final ActivitySelectWithFriends owner;

	LoadFriendsTask(ActivitySelectWithFriends context) {
		this.owner = context;
	}

	/**
	 * 加载联系人
	 */
	protected int loadFriends(Void... params) {
		// The network fetch happens only when the cache says it is stale; on failure nothing is
		// saved, and the local reads below still run.
		if (CacheManager.needRefresh(owner.getApplicationContext(), owner.userId2)) {
			ContactFriends req = new ContactFriends();
			req.buildParams(owner.userId2);
			req.setContext(owner.getApplicationContext());
			EngineResult engineResult = req.execute();
			if (EngineResult.isSuccess(engineResult)) {
				ArrayList<RowFriend> items = ((ArrayList<RowFriend>) engineResult
						.getItems());
				// saved now too: the group's own save runs after this task, too late for the read below
				DatabaseManager.getFriendTable().saveFriends(owner.userId2, items);
				FriendGroupCache.getInstance().setGroup(owner, items, owner.userId2, true);
			}
		}

		Logger.debug("KXDownloadPicActivity", "begin to load history: "
				+ new Date());
		// 读取历史数据
		final int historyMaxSize = 5;
		final ArrayList<RowFriend> lastNews = DatabaseManager.getFriendHistoryTable()
				.queryRecent(owner.userId2, historyMaxSize);
		// friendList gets the selected friends first, then up to 5 recent history entries that are
		// not already selected; for example, selected [A] with history [A, B] appends A then B.
		owner.friendList.addAll(owner.selectedFriends);
		for (RowFriend friend : lastNews) {
			if (!owner.selectedFriends.contains(friend)) {
				owner.friendList.add(friend);
			}
		}

		Logger.debug("KXDownloadPicActivity",
				"begin to load local friend: " + new Date());
		// 读取本地数据
		ContactReader reader = new ContactReader();
		List<Contact> contacts = reader.readContacts(owner);
		// contactFriends is replaced on each run, while friendList and recentFriends are appended
		// to without being cleared.
		owner.contactFriends = new ArrayList<RowFriend>();
		for (Contact con : contacts) {
			RowFriend friend = new RowFriend();
			// Every contact becomes a CONTACT-sourced RowFriend whose uid and avatar source both
			// come from con.label, with pinyin search keys of the name stored in remark.
			friend.friendId = owner.userId2;
			friend.uid = con.label;
			friend.nickname = con.getName();
			friend.source = FriendSourceType.CONTACT;
			friend.user = Gender.UNKNOWN;
			friend.remark = PinyinIndexer.getInstance().toSearchKeys(
					friend.nickname);
			friend.address = new MediaUrl(con.label, ImageSource.MOBILE_CONTACT);
			owner.contactFriends.add(friend);
		}

		Collections.sort(owner.contactFriends, new FriendNameComparator(this));
		Logger.debug("KXDownloadPicActivity", "begin to load frd friend: "
				+ new Date());
		// 读取好友圈数据
		ArrayList<RowFriend> recentFriends = DatabaseManager.getFriendTable()
				.queryRowFriends(owner.userId2);
		owner.recentFriends.addAll(recentFriends);
		// The result is always 1, and onLoaded ignores it.
		return 1;
	}

	protected void onLoaded(Integer result) {
		owner.hideProgress();
		owner.refreshSections();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int result = loadFriends(params);
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// onPostExecute runs on the UI thread, so the view updates in onLoaded happen there.
		onLoaded(result);
	}	
}
