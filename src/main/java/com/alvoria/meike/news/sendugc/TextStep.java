package com.alvoria.meike.news.sendugc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alvoria.log.Logger;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.meike.views.introview.RichTextHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Drives the plain-text mode of SendNewsMainActivity. onEnter shows the keyboard, focuses the word
 * field and watches its text. canSend and send both require non-empty words. send builds a request
 * and a NewsItem whose description is a rich-text JSON array made from the optional place and the
 * friend names, then queues it.
 */
class TextStep implements SendStep {

	final SendNewsMainActivity activity;

	TextStep(SendNewsMainActivity context) {
		this.activity = context;
	}

	@Override
	public void onEnter(Bundle states) {
		// Unlike the other modes, this one opens the keyboard on entry.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		activity.titleBar.setLeftButtonText(R.string.cancel);

		activity.addWordCompose(0);
		activity.addFriendsCompose(1);
		activity.addTextCompose(2, null, true);

		activity.wordCompose.inputField.setHint(R.string.compose_word_hint);
		activity.wordCompose.inputField.requestFocus();
		// A new watcher is added on each call, so calling onEnter twice on the same field stacks
		// watchers.
		activity.wordCompose.inputField.addTextChangedListener(new ComposeTextWatcher(this));
	}

	@Override
	public boolean canSend() {
		return !TextUtils.isEmpty(activity.wordCompose.getText());
	}

	@Override
	public boolean send(String content) {
		// The words are read again here, so an empty field returns false without building
		// anything, even if canSend was skipped.
		final String conent = activity.wordCompose.getText();
		if (TextUtils.isEmpty(conent)) {
			return false;
		}
		
		SendUgcRequest request = new SendUgcRequest();
		PoisAdapter.PoiItem poi = activity.textCompose.getPoiItem();
		request.buildTagParams(activity.sendToSockpuppet, activity.userId, conent, poi, activity.galleryCompose.getSelectedFriends(), content);
		// The status and the queue label are the typed words themselves.
		request.setStatus(conent);
		try {
			NewsItem item = request.buildNewsItem("", conent, activity.userName);
			item.ugcDescription = request.buildIntroItem(8, conent, null, false);
			// This holds the friend names, not a place.
			final String place = activity.galleryCompose.getFriendNames();
			if ((null != poi) || !TextUtils.isEmpty(place)) {
				// JSON array of the poi item and the text item
				StringBuilder sb = new StringBuilder(100);
				sb.append("[");
				if (null != poi) {				
					request.appendJsonItem(2, poi.getIntroText(), "", sb, true);
				}
				if (!TextUtils.isEmpty(place)) {
					if (null != poi) {
						sb.append(",");
					}
					
					// With both parts, the array is [place item, text item], and the text item
					// gets a leading full-width comma; with no place, the names go in bare.
					request.appendJsonItem(8, null == poi ? place : ("，" + place), "", sb, false);
				}
				sb.append("]");
				item.description = RichTextHelper.createRichText(new JSONArray(sb.toString()));
			}
			
			TaskQueue queue = TaskQueue.getInstance();
			item.setTaskId(queue.addTask(request, ActionType.add_action, conent));
		} catch (JSONException e) {
			Logger.error("KXDownloadPicActivity", "", e);
		}
		return true;
	}
}
