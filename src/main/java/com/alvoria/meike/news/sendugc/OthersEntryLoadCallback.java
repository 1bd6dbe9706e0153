/*
 * Handles a load for ActivitySendUGCOthersEntry by passing the result to its current tab and
 * marking that tab ready; a failure changes nothing, so the tab's state and progress stay as they
 * were.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class OthersEntryLoadCallback implements EngineListener {

	final ActivitySendUGCOthersEntry activity;
	
	OthersEntryLoadCallback(ActivitySendUGCOthersEntry activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(EngineResult result) {
		activity.onTabLoaded(activity.currentTab, result);
		activity.switchToState(true);
	}

	@Override
	public void onFailure() {
		
	}
}
