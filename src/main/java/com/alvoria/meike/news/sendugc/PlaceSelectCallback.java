/*
 * Runs the place search box for two tabs: tab 0 searches through atAdapter, any other tab through
 * toSearchAdapter, and each tab keeps its own keyword.
 */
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
		host.keywords[host.currentTab] = host.getSearchHelper()
				.getText();
		UiUtil.hideSoftInput(host);
		
		if (host.currentTab == 0) {
			
			// The footer is shown before the adapter swap so the list has its footer while results
			// load.
			host.footerAdapter.showFooter();
			
			host.listView.setAdapter(host.atAdapter);
			// setKeyword receives the saved per-tab keyword and true, and the adapter is notified
			// before the load starts.
			host.atAdapter.setKeyword(host.keywords[host.currentTab], true);
			host.atAdapter.notifyDataSetChanged();
			host.loadCurrentTab(host.currentTab);
			
		} else {
			
			host.footerAdapter.showFooter();
			
			host.listView.setAdapter(host.toSearchAdapter);
			host.toSearchAdapter.setKeyword(host.keywords[host.currentTab], true);
			host.toSearchAdapter.notifyDataSetChanged();
			host.loadCurrentTab(host.currentTab);
		}
	}

	@Override
	public void onClear() {
		host.keywords[host.currentTab] = "";
		// Either tab shows the same footer when cleared.
		if (host.currentTab == 0)
			host.footerAdapter.showFooter();
		else
			host.footerAdapter.showFooter();
		
		// Passing null clears the tab's loaded data before switchToState(true) switches the view
		// back.
		host.onTabLoaded(host.currentTab, null);
		host.switchToState(true);
	}
}
