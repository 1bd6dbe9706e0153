/*
 * Runs the movie search box: a search saves the typed text for the current tab and reloads it, and
 * a clear empties that tab's keyword and resets the view.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.meike.search.SearchListener;
import com.alvoria.log.UiUtil;

/**
 * 电影搜索框回调函数
 */
class MovieSelectCallback implements SearchListener {
	
	final ActivitySelectMovie host;

	MovieSelectCallback(ActivitySelectMovie host) {
		this.host = host;
	}

	@Override
	public void onSearch() {
		// Keywords are kept per tab, indexed by currentTab, so switching tabs keeps each tab's own
		// query.
		host.keywords[host.currentTab] = host.getSearchView().getText();
		UiUtil.hideSoftInput(host);

		// Previous cinema results are reset before the new search loads so stale items are not
		// mixed in.
		host.cinemaResults.reset();
		
		host.resultList.setAdapter(host.searchMovieAdapter);
		host.searchMovieAdapter.notifyDataSetChanged();
		host.loadCurrentTab(host.currentTab);

	}

	@Override
	public void onClear() {
		host.keywords[host.currentTab] = "";
		host.cinemaResults.reset();
		
		// Passing null as the loaded data clears the tab's list before switching back with
		// switchToState(true).
		host.onTabLoaded(host.currentTab, null);
		host.switchToState(true);
	}
}
