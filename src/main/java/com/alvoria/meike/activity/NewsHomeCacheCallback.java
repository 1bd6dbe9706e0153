/*
 * Handles the cached news page for the home screen. A non-empty cached list replaces the shown
 * list, marks the cache as not fully loaded and shows the cache's update time. A web load follows
 * when the cache gives nothing, when the result fails, or when append was requested.
 */
package com.alvoria.meike.activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.Logger;
import com.alvoria.meike.CacheManager;
import com.alvoria.meike.CacheType;
import com.alvoria.meike.news.NewsItem;

import java.util.ArrayList;

class NewsHomeCacheCallback implements EngineListener {
	final NewsHomeActivity	owner;
	final boolean			append;
	final int				page;

	NewsHomeCacheCallback(final NewsHomeActivity _owner,
			final boolean _append, final int _page) {
		super();
		owner = _owner;
		append = _append;
		page = _page;
	}

	@Override
	public void onSuccess(EngineResult result) {
		// Starting from append means an append request always goes on to the web, even after the
		// cache filled the list; append false with three cached items stops here.
		boolean loadFromWeb = append;
		Logger.debug("homeactivity", "load cache complete:" + append + "," + page);
		if (EngineResult.isSuccess(result)) {
			ArrayList<NewsItem> list = (ArrayList<NewsItem>) result.getItems();
			if (list != null && list.size() > 0) {
				owner.getNewsList().clear();
				owner.getNewsList().addAll(list);
				owner.newsAdapter.replaceItems(owner.getNewsList(), true);
				owner.newsCache.setLoaded(owner.currentUserType, false);
				
				long millis = CacheManager.getInstance(
						owner.getApplicationContext()).getUpdateTime(
						CacheType.NEWS, page);
				owner.listView.updateTime(millis);
			} else {
				loadFromWeb = true;
			}
		} else {
			loadFromWeb = true;
		}

		if (loadFromWeb) {
			owner.loadNewsFromWeb(true);
		}
	}

	@Override
	public void onFailure() {
	}
}
