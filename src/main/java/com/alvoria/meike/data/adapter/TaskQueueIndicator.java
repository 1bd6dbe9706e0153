/*
 * Drives a small status view for the task queue: a sliding icon while matching tasks can run, an
 * error icon when tasks remain but none can run, and a fade-out when none remain. bindViews must
 * run before setTaskTypes, because it creates the handler that setTaskTypes registers with the
 * queue for the chosen ActionTypes. Queue messages and the slide animation's own callbacks both
 * call refreshState, which keeps the animation cycling while runnable tasks exist.
 */
package com.alvoria.meike.data.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.news.widget.BaseHolder;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;

public class TaskQueueIndicator extends BaseHolder implements
		Animation.AnimationListener {

	private ImageView indicatorIcon, errorIcon;
	private ActionType[] taskTypes;
	/**
	 * Null until the first change; showRunning treats null like any state other than running.
	 */
	private IndicatorState state;

	private TranslateAnimation slideAnimation;
	private Animation fadeOutAnimation;
	private Handler handler;

	public TaskQueueIndicator(AppContext app, Context context, View container) {
		super(app, context, container);
	}

	public void showRunning() {
		// Skipping when already running stops repeated update messages from restarting the slide
		// partway through.
		if (this.state != IndicatorState.running) {
			this.state = IndicatorState.running;
			this.setVisible(true);
			indicatorIcon.setVisibility(View.VISIBLE);
			indicatorIcon.startAnimation(slideAnimation);
			errorIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void refreshState(boolean starting) {
		
		// Setting checking first lets the showRunning call below restart the animation even when
		// the state was running.
		if (starting) {
			this.state = IndicatorState.checking;
		}
		
		if (TaskQueue.getInstance().hasRunnableTasksOf(taskTypes)) {
			showRunning();
		} else if (TaskQueue.getInstance().hasTasksOf(taskTypes)) {
			this.showError();
		} else {
			this.hide();
		}
	}

	@Override
	public void bindViews(Context context, View container) {
		this.indicatorIcon = (ImageView) container
				.findViewById(R.id.taskqueue_indicator_imageview);
		this.errorIcon = (ImageView) container
				.findViewById(R.id.taskqueue_error_imageview);

		// init animations
		this.slideAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, .9f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f);
		// Moves the icon from 0 to 0.9 of the parent's width over 2000 ms, then back once in
		// reverse, so one cycle lasts 4000 ms.
		this.slideAnimation.setDuration(2000);
		this.slideAnimation.setRepeatCount(1);
		this.slideAnimation.setRepeatMode(Animation.REVERSE);
		this.fadeOutAnimation = AnimationUtils.loadAnimation(this.context,
				R.anim.imageswitcher_fade_out);
		this.fadeOutAnimation.setDuration(500);
		this.slideAnimation.setAnimationListener(this);
		// handle messages from the task queue
		this.handler = new TaskQueueHandler(this);
	}

	public void setTaskTypes(ActionType... taskTypes) {
		this.taskTypes = taskTypes;
		// Removing before adding keeps the handler registered only once, and only for the latest
		// types.
		TaskQueue.getInstance().removeTaskHandler(handler);
		TaskQueue.getInstance().addActionHandler(handler, taskTypes);
	}

	public void showError() {
		this.state = IndicatorState.error;
		this.setVisible(true);
		indicatorIcon.clearAnimation();
		indicatorIcon.setVisibility(View.GONE);
		errorIcon.setVisibility(View.VISIBLE);
	}

	public void hide() {
		indicatorIcon.clearAnimation();
		indicatorIcon.setVisibility(View.GONE);
		this.state = IndicatorState.invisible;
		// The fade starts before setVisible(false), using the 500 ms fade-out set in bindViews.
		view.startAnimation(fadeOutAnimation);
		this.setVisible(false);
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// At the end of each out-and-back cycle, a forced recheck restarts the slide while
		// runnable tasks remain, or else switches to the error icon or hides.
		this.refreshState(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// At the turning point the state is still running, so this changes the display only when
		// no runnable tasks are left.
		this.refreshState(false);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		indicatorIcon.setImageResource(R.drawable.icon_upload_quequ_doing);
	}

}
