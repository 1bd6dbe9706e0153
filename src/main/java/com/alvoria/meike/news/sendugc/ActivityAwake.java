/*
 * Shows the wake-up screen and records the wake-up. onCreate keeps the screen on and fades in the
 * background and both curtains together over one second. The time text, button and optional sleep
 * duration fade in later, after a 2.5 second offset. The last sleep and last wake timestamps,
 * stored as millisecond strings in the config table, decide whether the elapsed sleep time is
 * shown. A runnable posted to the inherited handler drives updateTimeTexts, and cleanUp removes
 * it. recordAwake saves the wake time and queues a wake request.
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
import com.alvoria.meike.KXActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.user.UserManager;

public class ActivityAwake extends KXActivity{
	Button awakeButton;
    ImageView sunshineView, curtainLeftView, curtainRightView;
    private ImageView backgroundView;
    TextView currentTimeView, sleepDurationView;
    String lastSleepTime;
    Runnable timeRefresher;
    boolean sleepChecked = false;
    boolean firstResume = true;
    boolean sleepDurationShown = false;
    int userId = -1;

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, ActivityAwake.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing the same flag as value and mask turns on only FLAG_KEEP_SCREEN_ON and leaves the
        // other window flags as they are.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_awake);

        userId = UserManager.getCurrentUser().getUserId();

        backgroundView = (ImageView) findViewById(R.id.bg_awake2);
        sunshineView = (ImageView) findViewById(R.id.awake_sunshine);
        curtainLeftView = (ImageView) findViewById(R.id.awake_curtain_left);
        curtainRightView = (ImageView) findViewById(R.id.awake_curtain_right);

        currentTimeView = (TextView) findViewById(R.id.current_time);
        sleepDurationView = (TextView) findViewById(R.id.sleep_duration);
        awakeButton = (Button) findViewById(R.id.btn_awake);
        awakeButton.setOnClickListener(new AwakeClickListener(this));

        // One Animation object drives all three views, so they fade in step, and its single
        // listener fires for the shared animation.
        Animation awakeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        awakeAnimation.setDuration(1000);
        awakeAnimation.setStartOffset(0);
        sunshineView.setVisibility(View.INVISIBLE);
        awakeAnimation.setAnimationListener(new AwakeAnimationEndListener(this));

        backgroundView.startAnimation(awakeAnimation);
        curtainLeftView.startAnimation(awakeAnimation);
        curtainRightView.startAnimation(awakeAnimation);
        
        // A second fade starts 2500 ms in and lasts 500 ms, so the texts and button appear only
        // after the one-second curtain fade has ended.
        Animation viewAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        viewAnimation.setDuration(500);
        viewAnimation.setStartOffset(2500);

        ConfigTable t = DatabaseManager.getConfigTable();
        lastSleepTime = t.getValue("last_sleep_time");
        String lastAwakeTime = t.getValue("last_awake_time");

        // With no recorded sleep, sleepDurationShown stays false, so updateTimeTexts never parses
        // the empty value.
        if(TextUtils.isEmpty(lastSleepTime)){
            sleepDurationView.setVisibility(View.INVISIBLE);
        } else {
            // Show the sleep duration only when the last sleep is newer than the last wake-up
            sleepDurationShown = !TextUtils.isEmpty(lastAwakeTime) ? Long.parseLong(lastAwakeTime) < Long
                    .parseLong(lastSleepTime) : true;
            // For example, a wake at 1000 and a sleep at 2000 give true, so the duration shows. A
            // wake at 3000 and a sleep at 2000 give false, because the user already woke after
            // that sleep.
            if(!sleepDurationShown){
                sleepDurationView.setVisibility(View.INVISIBLE);
            } else {
                sleepDurationView.setVisibility(View.VISIBLE);
                sleepDurationView.startAnimation(viewAnimation);
            }
        }

        currentTimeView.startAnimation(viewAnimation);
        awakeButton.startAnimation(viewAnimation);

        // Posted at once, so the first run happens on the next pass of the handler's queue rather
        // than after a delay.
        timeRefresher = new AwakeDelayedRunnable(this);
        handler.post(timeRefresher);
    }

    /**
     * Drops any run of timeRefresher still queued on the handler. A run that is already executing
     * is not affected.
     */
    final void cleanUp() {
        handler.removeCallbacks(timeRefresher);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as consumed (true) after the home intent is sent, so the default back
        // handling that would finish this activity does not run.
        boolean r = true;
        // Back sends the user to the home screen instead of leaving this page
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent home=new Intent();
            home.setAction(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } else {
            r =  super.onKeyDown(keyCode, event);
        }
        return r;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes straight after onCreate and is skipped. A later resume outside
        // daytime swaps this screen for ActivitySleeping.
        if(!firstResume && !DateUtil.isDaytime()){
            ActivitySleeping.start(this);
            finish();
        }
        firstResume = false;
    }
    
    /**
     * Rewrites both texts from the current clock. The duration is measured from lastSleepTime,
     * which must be a millisecond number whenever it is shown.
     */
    final void updateTimeTexts(){
        currentTimeView.setText(DateUtil.formatNow());

        if(!TextUtils.isEmpty(lastSleepTime) && sleepDurationShown)
            sleepDurationView.setText(getString(R.string.sleep_duration, DateUtil.formatElapsed(this, Long.parseLong(lastSleepTime))));
    }

    /**
     * Storing the current millis makes last_awake_time newer than last_sleep_time. The next time
     * this screen opens, the duration stays hidden until a newer sleep time is stored.
     */
    final void recordAwake() {
        DatabaseManager.getConfigTable().logConfigRow("last_awake_time",
                                                      String.valueOf(System.currentTimeMillis()));
        SendUgcRequest ws = new SendUgcRequest();
        ws.requestWake(false, userId);

        // The queue returns the task id only after the request is added, so it is written onto the
        // request's news item afterwards.
        long taskId = TaskQueue.getInstance().addTask(ws, ActionType.add_action);
        ws.getNewsItem().setTaskId(taskId);
    }
}
