package com.alvoria.meike.news.sendugc;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter.PoiItemWrapper;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;

/**
 * 最后阶段的回调函数
 */
class SendNewsFinalStepCallback implements SendStep {

	final SendNewsMainActivity host;

	SendNewsFinalStepCallback(SendNewsMainActivity host) {
		this.host = host;
	}

	@Override
	public void onEnter(Bundle args) {

		host.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		host.addTextCompose(0, null, true);
		host.addTimeCompose(1);
		host.addFriendsCompose(2);
		host.addWordCompose(3);

		host.titleBar.setTitleRes(R.string.last_step);

		// 已选择的地点
		PoiItemWrapper selectedPoi = args.getParcelable("out_poi");
		// The place and map image come from the previous step's arguments under "out_poi" and
		// "out_google_map".
		Bitmap bitmap = args.getParcelable("out_google_map");
		host.textCompose.showPoi(selectedPoi, bitmap);
	}

	@Override
	public boolean canSend() {
		// Sending is allowed only once an arrival time has been chosen.
		return !TextUtils.isEmpty(host.timeCompose.getTimeDescription());
	}

	@Override
	public boolean send(String accessToken) {

		// This repeats the canSend check and returns false when no time is chosen.
		if (!TextUtils.isEmpty(host.timeCompose.getTimeDescription())) {
			SendUgcRequest request = new SendUgcRequest();
			request.buildJsonParams(host.sendToSockpuppet, host.userId,
					host.wordCompose.getText(), host.textCompose.getPoiItem(),
					host.galleryCompose.getSelectedFriends(), host.timeCompose,
					accessToken);
			// The status is the arrival time and the chosen place's name joined by fixed
			// Chinese words. The news item uses the same text after the gallery prefix and also
			// carries the selected place.
			String status = "将" + host.timeCompose.getTimeDescription() + "到达"
					+ host.textCompose.getPoiItem().name;
			request.setStatus(status);

			// The news item is linked to the task that TaskQueue returns.
			request.buildNewsItem(
					host.galleryCompose.getFriendNames() + "将"
							+ host.timeCompose.getTimeDescription() + "到达"
							+ host.textCompose.getPoiItem().name,
					host.wordCompose.getText(), host.userName)
					.setTaskId(TaskQueue.getInstance().addTask(request,
							ActionType.add_action, status));
			return true;
		}

		return false;
	}
}
