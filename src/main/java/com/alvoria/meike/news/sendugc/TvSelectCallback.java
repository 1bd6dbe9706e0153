package com.alvoria.meike.news.sendugc;

import com.alvoria.log.UiUtil;
import com.alvoria.meike.search.SearchListener;

/**
 * Reacts to the search bar on the TV picker: a search remembers the query for the current tab and
 * reloads that tab through the search adapter, and a clear empties the query and returns to the
 * unsearched state.
 */
class TvSelectCallback implements SearchListener {
	
	final ActivitySelectTv activity;
	
	TvSelectCallback(ActivitySelectTv context) {
		this.activity = context;
	}

	@Override
	public void onSearch() {
		// Queries are kept per tab, so switching tabs can restore each tab's own text.
		activity.tvNames[activity.currentTab] = activity.getSearchBar().getText();
		UiUtil.hideSoftInput(activity);

		activity.searchData.reset();
		activity.listView.setAdapter(activity.tvSearchAdapter);
		activity.tvSearchAdapter.notifyDataSetChanged();

		activity.loadCurrentTab(activity.currentTab);
	}

	@Override
	public void onClear() {
		activity.tvNames[activity.currentTab] = "";
		activity.searchData.reset();
		// Passing null reports the tab as loaded with no data before switching state.
		activity.onTabLoaded(activity.currentTab, null);
		activity.switchToState(true);
	}
}
