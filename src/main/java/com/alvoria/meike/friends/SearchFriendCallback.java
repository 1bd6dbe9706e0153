/*
 * Handles a friend search result. On success the total, the items and the showResult flag go to
 * activity.results; otherwise the error is shown. ActivitySearchFriend.access$300 with true runs
 * on every outcome, failure included.
 */
package com.alvoria.meike.friends;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class SearchFriendCallback implements EngineListener {
	final ActivitySearchFriend activity;
	final boolean showResult;
	
	SearchFriendCallback(ActivitySearchFriend activity, boolean full){
		this.activity = activity;
		showResult = full;
	}
	
	@Override
	public void onFailure() {
		ActivitySearchFriend.access$300(activity, true);
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			activity.results.setItems(result.getTotal(), result.getItems(), showResult);
		} else {
			activity.showError(result);
		}
		ActivitySearchFriend.access$300(activity, true);
	}
}
