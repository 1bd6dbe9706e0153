package com.alvoria.meike.login;

import android.app.Activity;
import android.view.View;

import com.alvoria.meike.api.request.AddInvitedRequest;

class InviteFriendsClickListener implements View.OnClickListener {
	final GuideInviteMeFriendActivity activity;
	
	InviteFriendsClickListener(GuideInviteMeFriendActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sends the request with the whole list, then finishes with RESULT_OK at once without waiting
	 * for the reply.
	 */
	@Override
	public void onClick(View v) {
		// 好友请求
		AddInvitedRequest request = new AddInvitedRequest(activity);
		request.buildParams(activity.friends);
		request.requestAsyncSimple(activity, new AddFriendEngineListener(this));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
