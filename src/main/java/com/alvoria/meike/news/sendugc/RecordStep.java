package com.alvoria.meike.news.sendugc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alvoria.log.Logger;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.RecordUGC;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.meike.views.introview.RichTextHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Drives the voice-recording mode of SendNewsMainActivity. onEnter binds the recording passed in
 * the Bundle to the record compose. send builds a request and a NewsItem whose description is a
 * rich-text JSON array made from the optional place and the friend names, then queues it. send
 * needs the recorder set by onEnter.
 */
class RecordStep implements SendStep {

	final SendNewsMainActivity activity;

	RecordStep(SendNewsMainActivity context) {
		this.activity = context;
	}

	RecordUGC recorder;

	@Override
	public void onEnter(Bundle states) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		activity.addRecordCompose();
		activity.addFriendsCompose(1);
		activity.addTextCompose(2, null, true);

		// "recorder_ugc" must be present, because send reads the play time from it.
		recorder = states.getParcelable("recorder_ugc");
		activity.recordCompose.bindRecord(recorder);
	}

	@Override
	public boolean canSend() {
		return true;
	}

	@Override
	public boolean send(String content) {
		SendUgcRequest request = new SendUgcRequest();
		PoisAdapter.PoiItem poi = activity.textCompose.getPoiItem();
		request.buildRecordParams(activity.sendToSockpuppet, activity.userId, recorder, poi, activity.galleryCompose.getSelectedFriends(), content);
		// The status is fixed text around the play time, for example fixed + "12" + fixed for a
		// 12-second recording.
		String status = "\u5f55\u97f3" + recorder.getPlaytime() + "\u79d2";
		request.setStatus(status);
		
		try {
			NewsItem item = request.buildNewsItem("", "", "");
			// The item is built with empty status, text and name, and its intro is type 8 with
			// empty text.
			item.ugcDescription = request.buildIntroItem(8, "", null, false);
			// This holds the friend names, not a place.
			final String place = activity.galleryCompose.getFriendNames();
			// The tail intro is built only when there is a location or a summary. Otherwise
			// description stays unset.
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
			item.setRecordUgc(recorder);

			TaskQueue queue = TaskQueue.getInstance();
			item.setTaskId(queue.addTask(request, ActionType.add_action, status));
		} catch (JSONException e) {
			Logger.error("KXDownloadPicActivity", "", e);
		}
		return true;
	}
}
