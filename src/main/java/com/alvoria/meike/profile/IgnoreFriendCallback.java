/*
 * Handles the reply to ignoring a friend request from the profile header. On success it hides the
 * add-friend area, the ask-for area and the later button, and shows an already-ignored message
 * naming the actor by gender pronoun. An unsuccessful result or a request failure falls back to
 * showRequestedView.
 */
package com.alvoria.meike.profile;

import android.view.View;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;

class IgnoreFriendCallback implements EngineListener {
	final ProfileActionClickListener owner;
	IgnoreFriendCallback(ProfileActionClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure() {
		owner.header.showRequestedView();
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			owner.header.addFriendLayout.setVisibility(View.GONE);
			owner.header.askForLayout.setVisibility(View.GONE);
			owner.header.strangerDesc.setVisibility(View.VISIBLE);
			ChatTextSpans.setSmileyText(owner.header.strangerDesc, owner.header.context.getString(R.string.profile_already_ignored, 
				owner.header.actor.getGenderPronoun(owner.header.context)));
			owner.header.laterButton.setVisibility(View.GONE);
		} else {
			owner.header.showRequestedView();
		}
	}

}
