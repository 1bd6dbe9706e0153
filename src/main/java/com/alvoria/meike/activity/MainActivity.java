/*
 * Runs the main screen: a slider with a grid menu on the left, a profile panel on the right and a
 * stack of child activities in the centre. onCreate may first open the wake-up screen, then sends
 * users with no current user to StartActivity, or builds both panel controllers around one shared
 * ImageLoader, opens the home child and registers a connectivity receiver. Grid taps arrive
 * through onResult, which opens the matching child and records it in currentTab; popping back to
 * the root clears that record. Back presses use exitPending as a two-press exit flag, which any
 * touch or other key resets.
 */
package com.alvoria.meike.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.alvoria.db.ConfigTable;
import com.alvoria.db.DatabaseManager;
import com.alvoria.log.ImageUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.ImageLoader;
import com.alvoria.meike.KXActivity;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.advice.AdviceActivity;
import com.alvoria.meike.alarms.NetworkReceiver;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.friends.ActivityRecommandedFriend;
import com.alvoria.meike.login.StartActivity;
import com.alvoria.meike.message.ActivityMessageMain;
import com.alvoria.meike.news.sendugc.ActivityAwake;
import com.alvoria.meike.news.widget.GridItemType;
import com.alvoria.meike.news.widget.MainGridComponent;
import com.alvoria.meike.news.widget.NewsCallback;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.profile.ProfileController;
import com.alvoria.meike.service.RefreshNewMessageService;
import com.alvoria.meike.service.update.version.UpgradeService;
import com.alvoria.meike.set.SettingActivity;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.meike.views.Direction;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;
import com.alvoria.user.UserSync;

public class MainActivity extends SliderableNavigatorActivity implements NewsCallback {

	/**
	 * Shared by the grid and profile controllers; its handler is detached in onPause and all its
	 * work is cancelled in onDestroy.
	 */
	private ImageLoader lifecycleManager;
	
	private MainGridComponent newsListController;
	
	ProfileController profileController;
	
	/**
	 * Set once the exit hint has been shown; the next back press while it is still set closes the
	 * app.
	 */
	private boolean exitPending = false;
	
	private Handler delayHandler;
	
	private NetworkReceiver networkReceiver;
	
	/**
	 * Last non-home tab opened. Null means the root is showing, so choosing the same tab again is
	 * told apart from opening a new one.
	 */
	private GridItemType currentTab;
	
	/**
	 * 再按一次退出程序
	 */
	private void showExitHint(){
		Toast.makeText(this, R.string.desktop_exit_hint, Toast.LENGTH_SHORT).show();
	}
	
	private boolean showGuide = true;
	
	private void stopMessageServiceIfDisabled() {
		SharedPreferences pre = getSharedPreferences("setting", MODE_PRIVATE);
		// A missing value defaults to 1, so the message service is stopped only when the setting
		// holds some other value.
		boolean canReceiveMessage = (pre.getInt("receiveMessage", 1) == 1);
		if (!canReceiveMessage){
			Intent intent=new Intent(this,RefreshNewMessageService.class);
			this.stopService(intent);
		}	
	}
	
	/**
	 * 检查并提醒用户唤醒自己
	 */
	private void startAwakeIfSleeping(){
		ConfigTable configTable = DatabaseManager.getConfigTable();
		if(configTable != null){
			String lastSleepTime = configTable.getValue("last_sleep_time");
			String lastAwakeTime = configTable.getValue("last_awake_time");
			// Both times are parsed as longs; with sleep 200 and awake 100 the wake-up screen
			// opens. A non-numeric value would throw NumberFormatException.
			if(!TextUtils.isEmpty(lastSleepTime) && (TextUtils.isEmpty(lastAwakeTime) || Long.valueOf(lastSleepTime)>Long.valueOf(lastAwakeTime))){
				Intent intent = new Intent(this,ActivityAwake.class);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onResult(GridItemType type) { 
		if (type==GridItemType.HOME){
			showNormal(true);
		}else{
			showNormal(false);
		}
		// Choosing the tab that is already open skips navigation and calls onUploadFinished on the
		// current child instead.
		if (currentTab!=type){
			currentTab = type;
			Intent intent = null;
			if (type == GridItemType.HOME) {
				popToRoot();
				setRightEnabled(true);
				// Cleared so the check below opens nothing and a later tap on any tab counts as a
				// change.
				currentTab = null;
			}else if (type == GridItemType.PROFILE) {
				intent = new Intent(this,ProfileActivity.class);
				intent.putExtra("ACTOR_KEY", UserManager.getCurrentUser().getCurrentFaceInfo());
				setRightEnabled(true);
			}else if (type == GridItemType.MESSAGE) {
				intent = new Intent(this,ActivityMessageMain.class);				
				setRightEnabled(false);
			}else if (type == GridItemType.FINDFRIEND) {
				intent = new Intent(this,ActivityRecommandedFriend.class);
				setRightEnabled(false);
			}else if (type == GridItemType.SETTING) {
				intent = new Intent(this,SettingActivity.class);
				setRightEnabled(false);
			}else if (type == GridItemType.ADVICE) {
				intent = new Intent(this,AdviceActivity.class);
				setRightEnabled(false);
			}
			// A type not matched above leaves intent null, so nothing opens, though currentTab
			// still holds the new type.
			if (currentTab!=null&&intent!=null){
				openActivity(intent);
			}
		}else{
			Activity activity = getCurrentActivity();
			if (activity != null && activity instanceof KXActivity){
				((KXActivity)activity).onUploadFinished();
			}
		}
	}
	
	@Override
	protected void onSlideNormalWithFlag(Direction direction, boolean animate){
		if (direction == Direction.right) {
			profileController.setEditMode(animate);
		}
	}
	
	public void showProfile(KxActor actor, boolean openProfile, boolean animate){
		profileController.refresh(actor, openProfile, animate);
	}
	
	public void setTabVisibility(boolean visible, boolean animated) {
		// The right panel opens whatever the value of visible; only the delayed message depends on
		// it.
		super.openRightPanel(animated);
		if (visible) {
			// Removing message 888 first keeps only one pending, so repeated calls restart the
			// 1500 ms delay.
			delayHandler.removeMessages(888);
			delayHandler.sendEmptyMessageDelayed(888, 1500);
		}
	}
	
	@Override
	protected void onSlideRight(Direction direction) {
		super.onSlideRight(direction);
		// Sliding right refreshes the grid's user data and tells a KXActivity child that an upload
		// has started.
		reloadNews();
		Activity activity = getCurrentActivity();
		if (activity != null && activity instanceof KXActivity){
			((KXActivity)activity).onUploadStarted();
		}
	}
	
	@Override
	protected void onSlideRightWithFlag(Direction direction, boolean animate){
		// Shows the current user's profile without opening it, using the caller's animate flag.
		showProfile(UserManager.getCurrentUser().getCurrentFaceInfo(), false, animate);
		Activity activity = getCurrentActivity();
		if (activity != null && activity instanceof KXActivity){
			((KXActivity)activity).onUploadStarted();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch cancels a pending exit, so the two back presses must come with no touch in
		// between.
		exitPending = false;
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void popActivity() {
		super.popActivity();
		// A stack of one or fewer means only the home child is left, so no tab is open.
		if (activityStack.size() <= 1){
			currentTab = null;
		}
	}
	
	@Override
	public void popToRoot() {
		super.popToRoot();
		currentTab = null;
	}

	@Override
	public boolean isBackHandled() {
		boolean handled = false;
		int size = activityStack.size();
		// Deeper stacks return false and leave the back press to other handling. With one entry
		// and exitPending false, the first press shows the hint and the second runs the cleanup
		// and exits. With two entries and the slider at normal, the first press opens the left
		// panel.
		if(size <= 2)
		{
			if (getSliderState() == Direction.right) {
				showNormal(true);
				exitPending = false;
			}else if (exitPending){
				// These alarms, services, queues and caches are shut down before
				// super.onBackPressed finishes the activity.
				UserSync.cancelAlarm(this.getApplicationContext());
				UpgradeService.setEnabled(true);
				TaskQueue.getInstance().stop();
				stopMessageServiceIfDisabled();
				ImageUtil.getInstance().clearMemoryCache();
				super.onBackPressed();
			}else if (activityStack.size() == 1){
				showExitHint();
				exitPending = true;
			}else{
				if (getSliderState() == Direction.normal) {
					openLeftPanel();
					exitPending = false;
				}else{
					showExitHint();
					exitPending = true;
				}
			}
			handled = true;
		}
		return handled;
	}

	public void reloadNews() {
		newsListController.refreshUser();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Runs before super.onCreate, so the wake-up screen is started even when the user check
		// below ends creation early.
		startAwakeIfSleeping();
		
		super.onCreate(savedInstanceState);
		
		// With no current user, the activity finishes and the login start screen opens. None of
		// the fields below are set up in this case.
		if (UserManager.getCurrentUser() == null) {
			finish();
			startActivity(new Intent(this, StartActivity.class));
			return;
		}
		
		this.setContentView(R.layout.main_activity);
		
		String runtype = this.getIntent().getAction();
		new LoadInitialDataTask(MainActivity.this,runtype).execute();
		
		showGuide = getIntent().getBooleanExtra("showGuide", true);
		
		lifecycleManager = new ImageLoader(this);
		
		newsListController = new MainGridComponent(lifecycleManager, this, getLeftView());
		newsListController.setCallback(this);
		newsListController.refreshUser();
		
		profileController = new ProfileController(lifecycleManager, this, getRightView());
		showProfile(UserManager.getCurrentUser().getCurrentFaceInfo(), false, false);
		
		// Must exist before setTabVisibility is called, since that method posts to it.
		delayHandler = new DelayHandler(this);
		
		Intent intent=new Intent(this,NewsHomeActivity.class);
		intent.putExtra("showGuide", showGuide);
		// The home child is opened under the id "home" and is the root that popToRoot returns to.
		openActivityWithId(intent,"home");

		KXApplication.getInstance().setMainActivity(this);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		networkReceiver = new NetworkReceiver();
		registerReceiver(networkReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lifecycleManager != null) {
			lifecycleManager.cancelAll();
		}
		// Guarded because the receiver is never registered when onCreate returns early, and
		// unregistering it would then throw.
		try
		{
			this.unregisterReceiver(networkReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		ImageUtil.getInstance().trimDiskCache();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			processed = isBackHandled();
		}else{
			exitPending = false;
			// Keys other than back go to the current child activity, and its result is returned.
			if (activityStack.size() > 0){
				Activity activity = getLocalActivityManager().getCurrentActivity();
				if (activity != null){
					processed = activity.onKeyDown(keyCode, event);
				}
			}
		}
		return processed;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log("main", "onNewIntent");
		// The constant is the receiver of equalsIgnoreCase, so a null action just fails the match.
		if(ChatDataManager.notifyAction.equalsIgnoreCase(intent.getAction())) {
			popToRoot();
			TaskQueue.getInstance().restart();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (lifecycleManager != null) {
			lifecycleManager.detachHandler();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The slider is put back into its reset state every time the screen resumes.
		resetSlider();
	}
}
