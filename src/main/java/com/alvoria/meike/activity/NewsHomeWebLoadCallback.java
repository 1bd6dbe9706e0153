/*
 * Applies a page of news loaded from the web to the home screen. A result is ignored unless a
 * current user exists and that user's current face id equals the page info's total. Result code 1
 * merges or appends the items into the cached list and updates the footer, the cache stamp and the
 * adapter. Any other code shows the error and a failed footer. The header is reset after both
 * outcomes.
 */
package com.alvoria.meike.activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.engine.PageInfo;
import com.alvoria.log.Logger;
import com.alvoria.meike.CacheManager;
import com.alvoria.meike.CacheType;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

import java.util.ArrayList;

class NewsHomeWebLoadCallback implements EngineListener {
	final NewsHomeActivity	owner;
	final boolean			append;

	NewsHomeWebLoadCallback(final NewsHomeActivity _owner,
			final boolean _append) {
		super();
		owner = _owner;
		append = _append;
	}

	@Override
	public void onSuccess(EngineResult result) {
		User user = UserManager.getCurrentUser();
		if (user == null)
			return;

		int start = user.getCurrentFaceId();
		PageInfo pageInfo = owner.newsTask.getPageInfo();
		// These early returns also skip the header reset at the end.
		if (start != pageInfo.total)
			return;

		if (result.getCode() == 1) {

			ArrayList<NewsItem> list = (ArrayList<NewsItem>) result.getItems();

			ArrayList<NewsItem> cacheList = owner.getNewsList();
			owner.lastAccessTime = System.currentTimeMillis();
			Logger.debug(
					"HomeActivity",
					"start=" + owner.lastLoadTime + ",end="
							+ owner.lastAccessTime + ",总耗时="
							+ (owner.lastAccessTime - owner.lastLoadTime)
							+ "毫秒, 数据：" + list.size());

			// When append is set, the merge is left to mergeNewsList. Otherwise the items
			// are added to the end of the cached list.
			if (append) {
				owner.mergeNewsList(cacheList, list);
			} else {
				cacheList.addAll(list);
			}
			// A larger reported total means more items remain: a total of 50 with 20 items shows
			// the waiting footer, while a total of 20 with 20 items marks this user type's cache
			// as loaded.
			if (result.getTotal() > list.size()) {
				owner.footerView.showWaiting();
			} else {
				owner.newsCache.setLoaded(owner.currentUserType, true);
				owner.footerView.showFinal();
			}
			owner.newsAdapter.replaceItems(cacheList, true);
			// The page info's total serves as the page key for both the cache stamp and the chat
			// action time.
			int pageIndex = pageInfo.total;
			CacheManager.getInstance(owner).markUpdated(CacheType.NEWS, pageIndex);
			owner.listView.updateTime(System.currentTimeMillis());
			int size = cacheList.size();
			if (append && size > 0) {
				ChatDataManager.getInstance().setActionTime(pageIndex,
						cacheList.get(0).getCtime());
			}
			Logger.debug("homeactivity", "load from web success:" + pageIndex);
		} else {
			owner.showError(result);
			owner.footerView.showFailed();
			Logger.debug("homeactivity", "load from web failed:" + start);
		}
		owner.listView.resetHeader();
	}

	@Override
	public void onFailure() {
	}
}
