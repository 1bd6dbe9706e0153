/*
 * Routes taps on the profile header's action buttons and on the poke panel. The message button
 * opens a chat with the actor. The reply button creates the poke emotion panel on first use,
 * refreshes it later and slides it in. The move button shows the move-friend question with one
 * shared MoveFriendDialogListener. Opening the panel or the question slides the other out, and
 * both buttons hide the avatar history. Picking a poke sends a PokeSendRequest, then closes the
 * panel.
 */
package com.alvoria.meike.profile;

import android.content.Intent;
import android.view.View;

import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ActivityChatting;
import com.alvoria.meike.poke.PokeClickListener;
import com.alvoria.meike.poke.PokeEmotionPanel;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.poke.PokeSendRequest;
import com.alvoria.meike.set.SettingFaceListActivity;
import com.alvoria.user.Friend;
import com.alvoria.user.UserManager;

class ProfileButtonListener implements View.OnClickListener, PokeClickListener {
	final ProfileHeaderRender header;
	ProfileButtonListener(ProfileHeaderRender header) {
		this.header = header;
	}
	@Override
	public void onPokeClick(PokeInfoItem item) {
		// A null item opens the face settings screen instead of sending a poke.
		if (item == null) {
			SettingFaceListActivity.start(header.activity);
		} else {
			PokeSendRequest req = new PokeSendRequest();
			req.buildParams(UserManager.getCurrentUser().getUid(), header.actor.getUid(), item.type, item.content);
			req.requestAsyncSimple(header.context, new PokeSendCallback(this, item));
		}
		
		if (header.emotionsLayout.isShown()) {
			header.animateEmotions(false);
			header.emotionsLayout.startAnimation(header.slideOutAnimation);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.profile_privacy_message_button) {
			header.isAvatarHistoryShown();
			Intent intent = new Intent(header.context, ActivityChatting.class);
			intent.putExtra("request_in_intent", header.actor);
			header.context.startActivity(intent);
		} else if (v.getId() == R.id.profile_reply_friend_button) {
			
			if (header.pokeEmotionPanel == null) {
				header.pokeEmotionPanel = new PokeEmotionPanel(header.app, header.context, header.emotionsLayout);
				header.pokeEmotionPanel.setClickListener(this);
			} else {
				header.pokeEmotionPanel.refresh();
			}

			// Tapping again while the panel is visible only refreshes it; it does not close.
			if (header.emotionsLayout.getVisibility() != View.VISIBLE) {
				header.animateEmotions(true);

				if (header.moveFriendQuestion.isShown()) {
					header.moveFriendQuestion.hideAnimated(false);
					header.moveFriendQuestion.startAnimation(header.slideOutAnimation);
				}
			}
			
			header.showAvatarHistory(false);
		} else if (v.getId() == R.id.profile_move_friend_button) {
			if (header.yesnoListener == null) {
				header.yesnoListener = new MoveFriendDialogListener(this);
			}
			header.moveFriendQuestion.setYesnoListener(header.yesnoListener);
			
			if (!header.moveFriendQuestion.isShown()) {
				// The question names the actor, the face group the friend is in now and the
				// flipped group the friend would move to.
				header.moveFriendQuestion.showQuestion(header.context.getString(R.string.profile_move_friend_tip, header.actor.getName(), 
					Friend.getFaceName(header.context, header.friendFace), Friend.getFaceName(header.context, Friend.flipType(header.friendFace))));
				header.moveFriendQuestion.hideAnimated(true);
				header.moveFriendQuestion.startAnimation(header.slideInAnimation);
			}
			
			// Closes the emotion panel so it and the question are never open together.
			if (header.emotionsLayout.isShown()) {
				header.animateEmotions(false);
				header.emotionsLayout.startAnimation(header.slideOutAnimation);
			}
			
			header.showAvatarHistory(false);
		}
	}
}
