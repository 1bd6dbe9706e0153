/*
 * Splash screen that plays a logo frame animation and then decides where the app starts. onCreate
 * schedules the animation to start after 100 ms and stop after 2500 ms. Stopping it launches
 * LoadUserTask, which clears stale caches, loads the saved user, calls onLoadResult to prepare the
 * LoginRequest and then goToNextScreen. destroyed, set by onDestroy or the back key, keeps the
 * task from navigating after the user has left.
 */
package com.alvoria.meike.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.alvoria.db.DatabaseManager;
import com.alvoria.log.FileUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.service.update.version.UpgradeService;
import com.alvoria.user.LoadResult;
import com.alvoria.user.UserManager;

import java.io.File;

/*
 * 启动页
 */
public class StartActivity extends Activity {

	private Handler handler;
	private ImageView logoView;
	/**
	 * Written by LoadUserTask on its background thread and read again when it navigates.
	 */
	LoadResult loadState = null;
	LoadUserTask loadTask;
	LoginRequest request;
	boolean destroyed;
	
	/**
	 * Wipes the app's file root when the stored cache version is missing, empty or sorts below
	 * "1.0.5" by String.compareTo, then records "1.0.5" so later launches skip it; a stored
	 * "1.0.4" triggers the wipe, "1.0.5" does not. Exceptions are logged and swallowed so startup
	 * continues.
	 */
	final void clearOldCache() {
		try {
			String cacheVersion = DatabaseManager.getClientConfigTable().getValue("frd_version:");
			if (TextUtils.isEmpty(cacheVersion) || "1.0.5".compareTo(cacheVersion) > 0) {
				String root = FileUtil.getAppRoot();
				File caches = new File(root);
				FileUtil.deleteRecursive(caches);
				
				DatabaseManager.getClientConfigTable().logConfigRow("frd_version:", "1.0.5");
			}
		} catch (Exception e) {
			Logger.error("StartActivity", "clearCacheWhileUpdate", e);
		}
	}
	
	/**
	 * Always starts from a fresh mode 1 request: the guide case stores orient=1 in client config,
	 * a successful load makes the user current, a user without login info pre-fills its account,
	 * and an unknown user gets an empty account.
	 */
	public void onLoadResult(LoadResult result) {
		request = LoginRequest.forMode(1);
		switch (result) {
		case GOTOGuidePage:
			DatabaseManager.getClientConfigTable().logConfigRow("orient", "1");
			break;
		case LoadUserInfoOK:
			UserManager.setCurrentUser(result.getUser());	
			break;
		case UserNoLoginInfo:
			request.setData(result.getUser().getLoginInfo().getAccount());
			break;
		case NoSuchUser:
			request.setData("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * The guide and fallback branches pass the prepared request on for pre-filling; auto-login
	 * opens MainActivity with showGuide false. Every branch finishes this screen with the same
	 * exit animation.
	 */
	public synchronized void goToNextScreen(LoadResult result) {
		Intent intent;
		switch (result) {
		case GOTOGuidePage:
			intent = new Intent(this, GuideBeginActivity.class);
			intent.putExtra("request_in_intent", request);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.no_alpha_change_translate_out_down, R.anim.no_alpha_change_translate_out_down);
			break;
		case LoadUserInfoOK:
			intent = new Intent(this, MainActivity.class);
			intent.setAction("com.alvoria.meike.autologin");
			intent.putExtra("showGuide", false);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.no_alpha_change_translate_out_down, R.anim.no_alpha_change_translate_out_down);
			break;
		default:
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra("request_in_intent", request);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.no_alpha_change_translate_out_down, R.anim.no_alpha_change_translate_out_down);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		
		logoView = (ImageView) findViewById(R.id.start_logo_bottom);
		logoView.setBackgroundResource(R.anim.start_animation);
		
		//100毫秒后开始动画，2500毫秒后停止动画并加载用户
		final AnimationDrawable animationDrawable = (AnimationDrawable) logoView.getBackground();
		handler = new Handler();
		handler.postDelayed(new StartAnimationRunnable(this, animationDrawable), 100);
		handler.postDelayed(new StopAnimationRunnable(this, animationDrawable), 2500);
		
		//动画启动时关闭更新功能
		UpgradeService.setEnabled(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		destroyed = true;
		if( loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
		logoView = null;
		handler = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			destroyed = true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
