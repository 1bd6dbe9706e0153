/*
 * On confirm, stores the selected friends in the history table and returns them to the caller
 * under the extra "seleted_friend" with RESULT_OK.
 */
package com.alvoria.meike.news.sendugc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvoria.db.DatabaseManager;

class FriendConfirmClick implements View.OnClickListener {

	final ActivitySelectWithFriends activity;
	FriendConfirmClick(ActivitySelectWithFriends context)  {
		this.activity = context;
	}
	
	@Override
	public void onClick(View v) {
		DatabaseManager.getFriendHistoryTable().saveFriends(activity.selectedFriends);
		Intent intent = activity.getIntent();
		// Reuses the launching intent as the result, so any extras it already carried are returned
		// too.
		intent.putParcelableArrayListExtra("seleted_friend", activity.selectedFriends);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
