/*
 * Delivers a tab load: a null result is ignored, a result for page 0 or for a tab that is no
 * longer current is only stored in tabResults, and otherwise code 1 passes it to onTabLoaded and
 * marks the tab ready while any other code shows its message and rolls the tab state back.
 * Failures are ignored.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class TabLoadCallback implements EngineListener {
	final KxTabActivity activity;
	final int page, tab;
	
	TabLoadCallback(KxTabActivity activity, int tab, int page) {
		this.activity = activity; this.tab = tab; this.page = page;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (result != null) {
			boolean currentTab = activity.currentTab == tab;
			// 页面在后台，仅拉取数据
			if (page == 0 || !currentTab) {
				activity.tabResults[tab] = result;
				return;
			}
			
			// Both outcomes call switchToState, which acts on currentTab; here that is the same
			// tab as this load.
			if (result.getCode() == 1) {
				activity.onTabLoaded(activity.currentTab, result);
				activity.switchToState(true);
			} else {
				activity.showToast(result.getMessage());
				activity.switchToState(false);
			}
		}
	}
}
