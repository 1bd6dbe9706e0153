/*
 * Drives the movie-outing mode of SendNewsMainActivity. onEnter builds the compose rows and reads
 * the chosen movie and cinema from the incoming Bundle. send turns the current compose contents
 * into a SendUgcRequest and a local NewsItem, then queues the request on TaskQueue. send reads the
 * movie field that onEnter sets, so onEnter must run first.
 */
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

class CinemaStep implements SendStep {

	final SendNewsMainActivity activity;
	
	CinemaStep(SendNewsMainActivity context) {
		this.activity = context;
	}

	private MoviesAdapter.MovieItem movie;
	PoisAdapter.PoiItem cinema;

	@Override
	public void onEnter(Bundle states) {
		// Keeps the keyboard hidden on entry and makes the window pan instead of resizing when the
		// keyboard does open.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		activity.addTitleCompose(0);
		activity.addFriendsCompose(1);
		activity.addTextCompose(2, "cinema", false);
		activity.addWordCompose(3);

		activity.titleBar.setLeftButtonText(R.string.last_step);

		// "out_movie" must be present, because a null movie throws at the next line and again in
		// send; "out_cinema" may be absent.
		movie = states.getParcelable("out_movie");
		cinema = states.getParcelable("out_cinema");
		activity.titleCompose.setInputText(activity.getString(R.string.with_watch_movie, movie.movieName));
		// Fills in the place only when a cinema came in and the text compose has no place yet, so
		// a place already shown there is kept.
		if (null != cinema && null == activity.textCompose.getPoiItem()) {
			activity.textCompose.showPoi(new PoisAdapter.PoiItemWrapper(cinema, activity.userId), null);
		}
	}

	@Override
	public boolean canSend() {
		return true;
	}

	@Override
	public boolean send(String content) {
		SendUgcRequest request = new SendUgcRequest();
		// The request and the intro use the place currently in the text compose, which can differ
		// from the cinema field that the status text below uses.
		PoisAdapter.PoiItem poi = activity.textCompose.getPoiItem();
		request.buildMovieParams(activity.sendToSockpuppet, activity.userId, activity.wordCompose.getText(), poi, activity.galleryCompose.getSelectedFriends(), movie, content);
		
		final String cinemaStr = (cinema == null ? "" : "\u5728" + cinema.name);
		// The status is the friend names, then the optional cinema part, then fixed text around
		// the movie name; with no friends and no cinema it starts with the fixed text.
		String status = new StringBuilder(50).append(activity.galleryCompose.getFriendNames()).append(cinemaStr).append("\u770b\u7535\u5f71 \u300a").append(movie.movieName).append("\u300b").toString();
		NewsItem item = request.buildNewsItem(status, activity.wordCompose.getText(), activity.userName);
		final String moviePois = poi == null ? "" : poi.getIntroText();
		item.ugcDescription = request.buildIntroItem(2, moviePois, "", true);

		request.setStatus(status);
		TaskQueue queue = TaskQueue.getInstance();
		// The queue's task id is stored on the item; send always returns true.
		item.setTaskId(queue.addTask(request, ActionType.add_action, status));
		return true;
	}
}
