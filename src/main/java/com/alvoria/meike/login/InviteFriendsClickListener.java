package com.alvoria.meike.login;

import android.app.Activity;
import android.view.View;

import com.alvoria.meike.api.request.AddInvitedRequest;
import com.alvoria.meike.api.request.InvitedUser;

import java.util.ArrayList;

class InviteFriendsClickListener implements View.OnClickListener {
	final GuideInviteMeFriendActivity activity;
	
	InviteFriendsClickListener(GuideInviteMeFriendActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sends the request with the checked friends, then finishes with RESULT_OK at once without
	 * waiting for the reply.
	 */
	@Override
	public void onClick(View v) {
		// 好友请求
		AddInvitedRequest request = new AddInvitedRequest(activity);
		ArrayList<InvitedUser> checked = new ArrayList<InvitedUser>();
		for (InvitedUser friend : activity.friends)
			if (friend.selected == 1)
				checked.add(friend);
		request.buildParams(checked);
		request.requestAsyncSimple(activity, new AddFriendEngineListener(this));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
