/*
 * Screen that runs a two-step location lookup: refresh sends the current location in a
 * BumpLocationRequest, BumpNearbyCallback waits 3 seconds through DelayedBumpRunnable, then
 * requestBumpFriend fetches NearbyFriends and BumpFriendsCallback fills the list. Location fixes
 * arrive asynchronously through BumpLocationListener into the location field, so an early request
 * can go out without coordinates. refresh also starts a repeating poll: message 666 fires after 3
 * seconds and runs PollingRequest, then RequestCountCallback updates the unread badge and re-arms
 * the poll while the activity is active. The callbacks write straight into this activity's
 * package-private fields and views.
 */
package com.alvoria.meike.friends.bump;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.location.LocationHelper;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.chatting.engine.UnreadSummary;
import com.alvoria.meike.friends.FriendListAdapter;
import com.alvoria.meike.friends.FriendListType;
import com.alvoria.meike.message.ActivityMessageMain;
import com.alvoria.meike.message.engine.PollingRequest;
import com.alvoria.meike.views.KxProgressBar;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityBumpFriend extends KXDownloadPicActivity implements View.OnClickListener, Refreshable {
    /**
     * Backing list handed to the adapter; BumpFriendsCallback clears and refills it on each
     * successful lookup.
     */
    ArrayList friends = new ArrayList();
    BumpAnimator bumpAnimator;
    FriendListAdapter friendAdapter;
    KxProgressBar progressBar;
    ListView listView;
    View separatorView;
    View loadingLayout;
    View resultLayout;
    TextView emptyView;
    TextView requestsCountView;
    ImageView leftView;
    ImageView rightView;
    ImageView signalView;
    Animation leftAnimation;
    Animation rightAnimation;
    /**
     * Detector created in onCreate with this activity as its listener; it is started in onResume
     * and after each lookup result, and stopped in onPause and onDestroy.
     */
    BumpDetector sensorManager;
    /**
     * Latest fix from BumpLocationListener; it stays null until the first fix, and while it is
     * null the requests are sent without lon and lat.
     */
    Location location;
    /**
     * Created in onCreate, started by SoundTask, and released and nulled in onDestroy.
     */
    MediaPlayer player;
    /**
     * Created lazily in scheduleSound and cancelled in onDestroy.
     */
    private Timer timer;
    private TimerTask soundTask;
    private LocationHelper locator;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityBumpFriend.class);
        context.startActivity(intent);
    }

    /**
     * Cancels any pending sound task before scheduling a new one 50 ms out, so back-to-back
     * results collapse into one play; the task runs on the Timer thread.
     */
    final void scheduleSound() {
        if (timer == null) {
            timer = new Timer();
        }
        if (soundTask != null) {
            soundTask.cancel();
        }
        soundTask = new SoundTask(this);
        timer.schedule(soundTask, 50);
    }

    /**
     * The cast requires the bump_animation_drawable background to inflate as an AnimationDrawable.
     */
    private void startSignalAnimation() {
        signalView.setBackgroundResource(R.drawable.bump_animation_drawable);
        AnimationDrawable drawable = (AnimationDrawable) signalView.getBackground();
        drawable.start();
    }

    /**
     * Checks the type first because the background may still be the static icon, e.g. when stop
     * runs before any start.
     */
    private void stopSignalAnimation() {
        Drawable drawable = signalView.getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
        }
        signalView.setBackgroundResource(R.drawable.icon_bump_signal_0);
    }

    /**
     * Shows countUnread(0) for the current face as a badge. With no user it returns early and
     * leaves the badge untouched, and a null summary counts as 0, which hides the badge.
     */
    final void updateRequestCount() {
        User user = UserManager.getCurrentUser();
        if (user == null) {
            return;
        }
        int faceId = user.getCurrentFaceId();

        ChatDataManager chatDataManager = ChatDataManager
                .getInstance();
        UnreadSummary summary = chatDataManager.getFaceUnread(faceId);
        int total = 0;
        if (summary == null) {
            total = 0;
        } else {
            total = summary.countUnread(0);
        }
        if (total > 0) {
            requestsCountView.setText(String.valueOf(total));
            requestsCountView.setVisibility(View.VISIBLE);
            requestsCountView.setOnClickListener(this);
        } else {
            requestsCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Created on first use so that later calls share one helper and one BumpLocationListener.
     */
    private LocationHelper getLocator() {
        if (locator == null) {
            locator = new LocationHelper(this, new BumpLocationListener(this));
        }
        return locator;
    }

    /**
     * Starts the two-step lookup and (re)arms the unread-count poll.
     */
    @Override
    public void refresh() {
        requestNearbyFriends();
        scheduleCheck();
    }

    @Override
    protected void initTitleBar(View v) {
        super.initTitleBar(v);
        titleBar.setTitleRes(R.string.friend_find_friend);
    }

    /**
     * Message 666 is the delayed poll posted by scheduleCheck; the base handler still receives
     * every message, including this one.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        if (msg.what == 666) {
            openMessages();
        }
        return super.handleMessage(msg);
    }

    protected void startBumpAnimation() {
        bumpAnimator.start();
        startSignalAnimation();
    }

    protected void stopBumpAnimation() {
        bumpAnimator.stop();
        stopSignalAnimation();
    }

    /**
     * The callback refreshes the badge and, while the activity is active, reschedules the poll, so
     * the loop runs until the activity is inactive or onPause or onDestroy clears the pending
     * message.
     */
    public void openMessages() {
        new PollingRequest().requestAsyncSimple(this, new RequestCountCallback(this));
    }

    /**
     * Coordinates are added only when a fix exists; the callback ignores this result and triggers
     * requestBumpFriend three seconds later.
     */
    public void requestNearbyFriends() {
        BumpLocationRequest request = new BumpLocationRequest();
        if (location != null) {
            request.buildParams(location.getLongitude(), location.getLatitude());
        }
        request.requestAsyncSimple(getApplicationContext(), new BumpNearbyCallback(this));

        // Shows the result area with the spinner and loading layout; the separator appears only if
        // earlier results are still in the adapter.
        resultLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        separatorView.setVisibility(friendAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        startBumpAnimation();
    }

    /**
     * Second step of a lookup: sends the same coordinates, when known, to NearbyFriends, and
     * BumpFriendsCallback fills the list.
     */
    public void requestBumpFriend() {
        NearbyFriends request = new NearbyFriends();
        if (location != null) {
            request.buildParams(location.getLongitude(), location.getLatitude());
        }
        request.requestAsyncSimple(getApplicationContext(), new BumpFriendsCallback(this));
    }

    /**
     * Removing first keeps at most one pending 666 message, so repeated refreshes restart the
     * 3-second delay instead of stacking polls.
     */
    public void scheduleCheck() {
        handler.removeMessages(666);
        handler.sendEmptyMessageDelayed(666, 3000);
    }

    /**
     * Opens the message screen with argument 0; updateRequestCount sets this activity as the
     * badge's click listener.
     */
    @Override
    public void onClick(View v) {
        ActivityMessageMain.start(ActivityBumpFriend.this,
                0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bump_friend);

        leftView = (ImageView) findViewById(R.id.bump_imageview_left);
        rightView = (ImageView) findViewById(R.id.bump_imageview_right);
        signalView = (ImageView) findViewById(R.id.bump_signal_imageview);

        requestsCountView = (TextView) findViewById(R.id.bump_friends_requests_count);
        requestsCountView.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.find_friend_bump_listview);
        progressBar = (KxProgressBar) findViewById(R.id.global_progress_bar);
        separatorView = findViewById(R.id.sep_friendlist_bump);

        emptyView = (TextView) findViewById(R.id.bump_empty_textview);
        loadingLayout = findViewById(R.id.bump_result_loading_layout);
        resultLayout = findViewById(R.id.bump_result_layout);
        resultLayout.setVisibility(View.GONE);

        // The detector is started in onResume, not here.
        sensorManager = new BumpDetector(this, 1.0f);
        sensorManager.setListener(this);

        // Location lookup begins at creation, so a fix may already be available by the first
        // refresh.
        getLocator().startLocate(false);

        friendAdapter = new FriendListAdapter(this, imageLoader, this, FriendListType.BUMP, listView);
        listView.setAdapter(friendAdapter);

        leftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bump_left_device);
        rightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bump_right_device);

        bumpAnimator = new BumpAnimator(leftView, leftAnimation, rightView, rightAnimation);

        // MediaPlayer.create returns null on failure, which the null check in SoundTask covers.
        player = MediaPlayer.create(this, R.raw.bump_success);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops sensing and drops the pending poll, then cancels the timer and releases the
        // player; player is nulled so a later SoundTask check sees null.
        sensorManager.stop();
        handler.removeMessages(666);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * onResume restarts only the detector, so the poll stopped here resumes on the next refresh.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.stop();
        handler.removeMessages(666);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.start();
    }
}
