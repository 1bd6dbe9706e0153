/*
 * Sets up and sends the last step of a place post. onEnter lays out text, friends and word
 * composers and shows the place from the step arguments; send builds the request and news item
 * from them and queues it.
 */
package com.alvoria.meike.news.sendugc;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;

import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter.PoiItemWrapper;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;

/**
 * 发送阶段的回调函数
 */
class SendNewsStepCallback implements SendStep {

	final SendNewsMainActivity host;

	SendNewsStepCallback(SendNewsMainActivity host) {
		this.host = host;
	}

	private PoiItemWrapper selectedPoi;

	@Override
	public void onEnter(Bundle args) {

		// The keyboard starts hidden and the window pans rather than resizes when it does open.
		host.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The indexes 0, 1 and 2 set the order of the text, friends and word composers.
		host.addTextCompose(0, null, true);
		host.addFriendsCompose(1);
		host.addWordCompose(2);

		host.titleBar.setTitleRes(R.string.last_step);

		// selectedPoi is set only here, so send depends on onEnter having run with the "out_poi"
		// argument.
		selectedPoi = args.getParcelable("out_poi");
		Bitmap bitmap = args.getParcelable("out_google_map");
		host.textCompose.showPoi(selectedPoi, bitmap);
	}

	@Override
	public boolean canSend() {
		// This step has no required field, so sending is always allowed.
		return true;
	}

	@Override
	public boolean send(String accessToken) {

		SendUgcRequest request = new SendUgcRequest();
		request.buildWordParams(host.sendToSockpuppet, host.userId,
				host.wordCompose.getText(), host.textCompose.getPoiItem(),
				host.galleryCompose.getSelectedFriends(), accessToken);
		// Spaces are removed from the place description, so "Central Park" becomes "CentralPark".
		String status = host.textCompose.describePoi(selectedPoi).replace(" ", "");
		request.setStatus(status);

		// The news text is the friend names followed directly by the status, with no word text,
		// and the queued task's id is stored on the news item.
		request.buildNewsItem(
				host.galleryCompose.getFriendNames() + status, null, host.userName)
				.setTaskId(TaskQueue.getInstance().addTask(request,
						ActionType.add_action, status));
		return true;
	}
}
