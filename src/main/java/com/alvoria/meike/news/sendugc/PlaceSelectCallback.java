package com.alvoria.meike.news.sendugc;

import com.alvoria.meike.search.SearchListener;
import com.alvoria.log.UiUtil;

/**
 * 搜索完成后的回调函数
 */
class PlaceSelectCallback implements SearchListener {
	
	final ActivitySelectPlace2 host;

	PlaceSelectCallback(ActivitySelectPlace2 host) {
		this.host = host;
	}

	@Override
	public void onSearch() {
		host.keywords[host.currentTab] = host.getSearchView()
				.getText();
		UiUtil.hideSoftInput(host);
		
		// Tab 0 is the nearby list with its own footer and adapter; every other tab uses the
		// search footer and adapter.
		if (host.currentTab == 0) {
			
			host.nearbyFooter.showFooter();
			
			host.listView.setAdapter(host.poiAdapter);
			host.poiAdapter.search(host.keywords[host.currentTab], true);
			host.poiAdapter.notifyDataSetChanged();
			host.loadCurrentTab(host.currentTab);
			
		} else {
			
			host.searchFooter.showFooter();
			
			host.listView.setAdapter(host.searchAdapter);
			host.searchAdapter.search(host.keywords[host.currentTab], true);
			host.searchAdapter.notifyDataSetChanged();
			host.loadCurrentTab(host.currentTab);
		}
	}

	@Override
	public void onClear() {
		host.keywords[host.currentTab] = "";
		// The footer for the current tab is reset before the tab is emptied.
		if (host.currentTab == 0)
			host.nearbyFooter.showFooter();
		else
			host.searchFooter.showFooter();
		
		host.onTabLoaded(host.currentTab, null);
		host.switchToState(true);
	}
}
