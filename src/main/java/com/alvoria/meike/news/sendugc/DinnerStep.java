/*
 * Drives the dinner mode of SendNewsMainActivity. onEnter builds title, photo, word and friends
 * rows and titles the post with the place passed in the Bundle. send packs the selected photos,
 * words, place and friends into a SendUgcRequest, builds a matching NewsItem with one attachment
 * per photo, and queues the request.
 */
package com.alvoria.meike.news.sendugc;

import android.os.Bundle;
import android.view.WindowManager;

import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;
import com.alvoria.meike.news.Attach;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;

import java.util.ArrayList;

class DinnerStep implements SendStep {

	final SendNewsMainActivity activity;

	DinnerStep(SendNewsMainActivity context) {
		this.activity = context;
	}

	private PoisAdapter.PoiItem poi;

	@Override
	public void onEnter(Bundle states) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		activity.addTitleCompose(0);
		activity.addPhotoCompose(1, true);
		activity.addWordCompose(2);
		activity.addFriendsCompose(3);
		activity.titleBar.setLeftButtonText(R.string.last_step);

		// "out_poi" must be present, because a null poi throws at the next line and again in send.
		poi = states.getParcelable("out_poi");
		activity.titleCompose.setInputText(activity.getString(R.string.with_title_dinner, poi.name));
	}

	@Override
	public boolean canSend() {
		return true;
	}
	
	@Override
	public boolean send(String content) {
		SendUgcRequest request = new SendUgcRequest();
		// The same photo list feeds both the request and the attachments below, so their counts
		// match.
		ArrayList<LocalPhoto> photos = activity.photoCompose.getSelectedPhotos();
		request.buildIdWordParams(activity.sendToSockpuppet, activity.userId, activity.wordCompose.getText(), poi, activity.galleryCompose.getSelectedFriends(), photos, content);
		// The status is the friend names followed by fixed text around the place name, for example
		// "" + fixed + name + fixed when no friends are picked.
		String status = new StringBuilder(50).append(activity.galleryCompose.getFriendNames()).append("\u5728").append(poi.name).append("\u5403\u996d").toString();
		request.setStatus(status);

		NewsItem item = request.buildNewsItem(status, activity.wordCompose.getText(), activity.userName);
		// Each photo adds one Attach whose MediaUrl is built from photo.mimeType with a FILE
		// source; with no photos, nothing is added.
		for (int i = 0; i < photos.size(); i++) {
			Attach attach = new Attach();
			LocalPhoto photo = photos.get(i);
			attach.setUrl(new MediaUrl(photo.mimeType, ImageSource.FILE));
			item.getAttaches().add(attach);
		}

		TaskQueue queue = TaskQueue.getInstance();
		item.setTaskId(queue.addTask(request, ActionType.add_action, status));
		return true;
	}

}
