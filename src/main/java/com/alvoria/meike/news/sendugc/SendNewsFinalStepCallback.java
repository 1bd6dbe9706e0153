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
		host.addMovieCompose(1);
		host.addGoCompose(2);
		host.addDinnerCompose(3);

		host.titleBar.setTitle(R.string.last_step);

		// 已选择的地点
		PoiItemWrapper selectedPoi = args.getParcelable("out_poi");
		// The place and map image come from the previous step's arguments under "out_poi" and
		// "out_google_map".
		Bitmap bitmap = args.getParcelable("out_google_map");
		host.textCompose.setPoi(selectedPoi, bitmap);
	}

	@Override
	public boolean canSend() {
		// Sending is allowed only once a place name has been entered.
		return !TextUtils.isEmpty(host.placeCompose.getPlaceName());
	}

	@Override
	public boolean send(String accessToken) {

		// This repeats the canSend check and returns false when the name is empty.
		if (!TextUtils.isEmpty(host.placeCompose.getPlaceName())) {
			SendUgcRequest request = new SendUgcRequest();
			request.buildTotalParams(host.sendToSockpuppet, host.userId,
					host.poiCompose.getPoi(), host.textCompose.getText(),
					host.galleryCompose.getPhotos(), host.placeCompose,
					accessToken);
			// The status is the place name and the text compose's item name joined by fixed
			// Chinese words. The news item uses the same text after the gallery prefix and also
			// carries the selected place.
			String status = "将" + host.placeCompose.getPlaceName() + "到达"
					+ host.textCompose.getText().name;
			request.setStatus(status);

			// The news item is linked to the task that TaskQueue returns.
			request.buildNewsItem(
					host.galleryCompose.getPrefix() + "将"
							+ host.placeCompose.getPlaceName() + "到达"
							+ host.textCompose.getText().name,
					host.poiCompose.getPoi(), host.userName)
					.setTask(TaskQueue.getInstance().addTask(request,
							ActionType.add_action, status));
			return true;
		}

		return false;
	}
}
