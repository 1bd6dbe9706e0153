package com.alvoria.meike.news.sendugc;

import android.os.Bundle;
import android.view.WindowManager;

import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.news.sendugc.compose.TvsAdapter.TvItem;
import com.alvoria.meike.news.sendugc.compose.TvsAdapter.TvProgramItem;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;

/**
 * Drives the TV-watching mode of SendNewsMainActivity. onEnter builds the compose rows and reads
 * the program and channel from the Bundle. send builds a request with the current place, friends
 * and words, a status naming the program, and an intro made from the channel name, then queues it.
 */
class TvStep implements SendStep {

	final SendNewsMainActivity activity;

	TvStep(SendNewsMainActivity context) {
		this.activity = context;
	}

	private TvProgramItem tvProgram;
	TvItem tv;

	@Override
	public void onEnter(Bundle states) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		activity.addTitleCompose(0);
		activity.addFriendsCompose(1);
		activity.addTextCompose(2, null, false);
		activity.addWordCompose(3);

		activity.titleBar.setLeftButtonText(R.string.last_step);

		// "out_tv_program" must be present, because a null program throws at the next line; send
		// also reads tv.name, so "out_tv" is needed there.
		tvProgram = states.getParcelable("out_tv_program");
		tv = states.getParcelable("out_tv");
		activity.titleCompose.setInputText(activity.getString(R.string.with_watch_movie, tvProgram.name));
	}

	@Override
	public boolean canSend() {
		return true;
	}

	@Override
	public boolean send(String content) {
		SendUgcRequest request = new SendUgcRequest();
		request.buildTvParams(activity.sendToSockpuppet, activity.userId, activity.wordCompose.getText(), activity.textCompose.getPoiItem(), activity.galleryCompose.getSelectedFriends(), tvProgram, content);
		// The place is taken live from the text compose; with none, the status has no place part.
		final String cinemaStr = (activity.textCompose.getPoiItem() == null ? "" : "\u5728" + activity.textCompose.getPoiItem().name);
		// The status is the friend names, then the optional place part, then fixed text around the
		// program name.
		String status = new StringBuilder(50).append(activity.galleryCompose.getFriendNames()).append(cinemaStr).append("\u770b\u7535\u89c6\u300a")
				.append(tvProgram.name).append("\u300b").toString();

		request.setStatus(status);

		NewsItem item = request.buildNewsItem(status, activity.wordCompose.getText(), activity.userName);
		// The intro is type 8 carrying the channel name, not the program name.
		item.ugcDescription = request.buildIntroItem(8, tv.name, "", false);

		TaskQueue queue = TaskQueue.getInstance();
		item.setTaskId(queue.addTask(request, ActionType.add_action, status));
		return true;
	}

}
