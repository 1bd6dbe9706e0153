package com.alvoria.meike.news.sendugc;

import android.os.Bundle;
import android.view.WindowManager;

import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.news.sendugc.compose.MoviesAdapter;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;

/**
 * Send step for the cinema flow. It needs a movie under "out_movie" in the entering bundle; a
 * cinema under "out_cinema" is optional.
 */
class CinemaStep implements SendStep {

	final SendNewsMainActivity activity;
	
	CinemaStep(SendNewsMainActivity context) {
		this.activity = context;
	}

	private MoviesAdapter.MovieItem movie;
	PoisAdapter.PoiItem cinema;

	@Override
	public void onEnter(Bundle states) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The compose slots are numbered 0 to 3 in display order. Keep the indices unique when
		// adding a slot.
		activity.addWhereCompose(0);
		activity.addGoCompose(1);
		activity.addTextCompose(2, "cinema", false);
		activity.addDinnerCompose(3);

		activity.titleBar.setLeftText(R.string.last_step);

		// The movie is read without a null check. The title below and send() both dereference it.
		movie = states.getParcelable("out_movie");
		cinema = states.getParcelable("out_cinema");
		activity.headerView.setTitle(activity.getString(R.string.with_watch_movie, movie.title));
		// The chosen cinema fills the location only when the user has not already picked one, so
		// re-entering the step never overwrites a manual choice.
		if (null != cinema && null == activity.textCompose.getPoi()) {
			activity.textCompose.setPoi(new PoisAdapter.PoiItemWrapper(cinema, activity.location), null);
		}
	}

	@Override
	public boolean canSend() {
		return true;
	}

	@Override
	public boolean send(String content) {
		SendUgcRequest request = new SendUgcRequest();
		PoisAdapter.PoiItem poi = activity.textCompose.getPoi();
		request.buildMovieParams(activity.sendToSockpuppet, activity.location, activity.wordCompose.getText(), poi, activity.galleryCompose.getSelected(), movie, content);
		
		// With no cinema the location part of the status is empty, and the status is just the
		// summary plus the movie text.
		final String cinemaStr = (cinema == null ? "" : "\u5728" + cinema.name);
		String status = new StringBuilder(50).append(activity.galleryCompose.getSummary()).append(cinemaStr).append("\u770b\u7535\u5f71 \u300a").append(movie.title).append("\u300b").toString();
		NewsItem item = request.buildNewsItem(status, activity.wordCompose.getText(), activity.userName);
		// The intro uses the location currently picked in the compose, which may differ from the
		// cinema passed in.
		final String moviePois = poi == null ? "" : poi.getIntroText();
		item.titleIntro = request.buildIntroItem(2, moviePois, "", true);

		request.setStatus(status);
		TaskQueue queue = TaskQueue.getInstance();
		// The news item is linked to its queued task so it can follow the upload's progress.
		item.setTask(queue.addTask(request, ActionType.add_action, status));
		return true;
	}
}
