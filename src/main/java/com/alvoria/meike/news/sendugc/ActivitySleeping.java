/*
 * Shows a night-time screen that keeps the display on, fades in a background, then the clock, the
 * elapsed-sleep labels and two buttons, and redraws the time through a SleepingTicker posted on
 * the inherited handler. On creation it reads last_sleep_time and last_awake_time from the config
 * table and records a new sleep only when no sleep time is stored or the stored awake time is
 * later. Recording a sleep or a wake stores the timestamp, queues a SendUgcRequest on TaskQueue
 * and writes the returned task id back on the request's news item. The Back key sends the user to
 * the home screen, and later resumes in daytime switch to ActivityAwake.
 */
package com.alvoria.meike.news.sendugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.db.ConfigTable;
import com.alvoria.db.DatabaseManager;
import com.alvoria.log.DateUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.KXActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.user.UserManager;

/**
 * 夜间睡眠界面 Activity
 */
public class ActivitySleeping extends KXActivity {

	private ImageView bgImage;
	TextView currentTimeView, durationView;
	Button awakeButton, seeMoreButton;
	ImageView moonImage;
	Runnable timeTicker;
	/**
	 * Epoch milliseconds at which the current sleep began, either parsed from config in onCreate
	 * or set by recordSleep; refreshTimeDisplay measures elapsed time from it.
	 */
	long sleepStartTime;
	boolean isAwake = false;
	/**
	 * Starts true so the onResume that directly follows onCreate never redirects; onResume then
	 * clears it so every later resume checks for daytime.
	 */
	boolean skipResumeCheck = true;
	/**
	 * Holds -1 until onCreate reads the current face id; both sleep and wake requests are sent for
	 * this id.
	 */
	int userId = -1;
	
	/**
	 * Writes the current time and the time elapsed since sleepStartTime into the two labels,
	 * inserting the elapsed text into the sleep_duration format string.
	 */
	final void refreshTimeDisplay() {
		currentTimeView.setText(DateUtil.formatNow());
		String elapsed = DateUtil.formatElapsed(this, sleepStartTime);
		durationView.setText(getString(R.string.sleep_duration, elapsed));
	}
	
	public static void start(Activity from) {
		Intent it = new Intent(from, ActivitySleeping.class);
		from.startActivity(it);
	}
	
	/**
	 * Sets sleepStartTime and stores the same value as a decimal string, so a later onCreate can
	 * parse it back with Long.valueOf and keep counting from the same start.
	 */
	private void recordSleep() {
		sleepStartTime = System.currentTimeMillis();
		ConfigTable config = DatabaseManager.getConfigTable();
		config.logConfigRow("last_sleep_time", "" + sleepStartTime);

		SendUgcRequest request = new SendUgcRequest();
		request.requestSleep(false, userId);
		// The task id only exists once the queue accepts the request, so it is attached to the
		// news item after addTask.
		long addId = TaskQueue.getInstance().addTask(request, ActionType.add_action);
		request.getNewsItem().setTaskId(addId);
	}
	
	/**
	 * Stores the wake time that onCreate compares with last_sleep_time to decide whether the next
	 * visit starts a new sleep, and queues the matching wake request for the same user id.
	 */
	final void recordAwake() {
		ConfigTable config = DatabaseManager.getConfigTable();
		config.logConfigRow("last_awake_time", "" + System.currentTimeMillis());

		SendUgcRequest request = new SendUgcRequest();
		request.requestWake(false, userId);
		long addId = TaskQueue.getInstance().addTask(request, ActionType.add_action);
		request.getNewsItem().setTaskId(addId);
	}
	
	/**
	 * Removes pending posts of the ticker from the handler so the clock stops redrawing.
	 */
	final void cleanup() {
		handler.removeCallbacks(timeTicker);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		// keep the screen on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	this.setContentView(R.layout.activity_sleep);
    	this.userId = UserManager.getCurrentUser().getCurrentFaceId();

    	bgImage = (ImageView)findViewById(R.id.bg_sleep2);
    	
    	moonImage = (ImageView)findViewById(R.id.sleep_moon);
    	
       	currentTimeView = (TextView)findViewById(R.id.current_time);
    	durationView = (TextView)findViewById(R.id.sleep_duration);
    	
    	awakeButton = (Button)findViewById(R.id.btn_awake);
    	seeMoreButton = (Button)findViewById(R.id.btn_see_more);

    	awakeButton.setOnClickListener(new MoonUpOutFadeOnClick(this));
    	seeMoreButton.setOnClickListener(new FadeOutOnClick(this));

		Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeIn.setDuration(0);
    	
    	// The background fades in over 1000 ms while the moon stays invisible;
    	// MoonUpAnimationListener receives this animation's events, so the moon's handling hangs
    	// off the background fade.
    	fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeIn.setDuration(1000);
    	fadeIn.setStartOffset(0);
    	moonImage.setVisibility(View.INVISIBLE);
    	fadeIn.setAnimationListener(new MoonUpAnimationListener(this)); 
    	bgImage.startAnimation(fadeIn);

    	// One animation is shared by all four views: it waits 4500 ms (1500 + 3000) and runs 500
    	// ms, so the labels and buttons appear well after the background has faded in.
    	fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeIn.setDuration(500);
    	fadeIn.setStartOffset(1500 + 3000);
		currentTimeView.startAnimation(fadeIn);
		durationView.startAnimation(fadeIn);
		awakeButton.startAnimation(fadeIn);
		seeMoreButton.startAnimation(fadeIn);
	
		// restore the last sleep time
		ConfigTable config = DatabaseManager.getConfigTable();
		String time = config.getValue("last_sleep_time");
		// A null or empty value means no sleep has ever been recorded, which starts a new one.
		if (TextUtils.isEmpty(time)) {
			// 没有最后一次的睡眠时间纪录，认为是第一次进入睡眠界面
			recordSleep();
		} else {
			// convert string to long
			try {
				// An unparsable stored time is logged and replaced by the current time in memory
				// only; config keeps the bad value.
				sleepStartTime = Long.valueOf(time);
			} catch (NumberFormatException e) {
				Logger.error("KXActivity", "", e);
				sleepStartTime = System.currentTimeMillis();
			}
			// Example: sleep 1000 and awake 2000 means the last sleep already ended, so 1000 <
			// 2000 records a new one; with awake 500 the stored start is kept and the same sleep
			// continues. An unparsable awake time is only logged and the sleep continues.
			String time2 = config.getValue("last_awake_time");
			if (!TextUtils.isEmpty(time2)) {
				try {
					Long awakeTime = Long.valueOf(time2);
					if (sleepStartTime < awakeTime)
						// 最后一次的睡眠时间在醒来时间之前，表示这是一次新的睡眠
						recordSleep();
				} catch (NumberFormatException e) {
					Logger.error("KXActivity", "", e);
				}
			}
		}
		// Posted only after sleepStartTime is settled, so the first redraw already shows the right
		// elapsed time.
		timeTicker = new SleepingTicker(this);
		handler.post(timeTicker);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDone = false;
        // Back launches the home screen instead of finishing, so this screen stays in the back
        // stack; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent intent = new Intent();
        	intent.setAction(Intent.ACTION_MAIN);
        	intent.addCategory(Intent.CATEGORY_HOME);
        	startActivity(intent);
        	isDone = true;
        } else {
        	isDone = super.onKeyDown(keyCode, event);
        }
        return isDone;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Example: reopened in daytime after leaving the app, the activity opens ActivityAwake and
    	// finishes itself; at night it stays.
    	if (!skipResumeCheck && DateUtil.isDaytime()) {
    		ActivityAwake.start(this);
    		finish();
    	}
    	skipResumeCheck = false;
    }
}
