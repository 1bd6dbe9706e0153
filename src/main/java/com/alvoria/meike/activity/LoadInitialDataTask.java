/*
 * Does post-login start-up work off the main thread. It refreshes the token when the sync alarm is
 * due, waits two seconds, then runs the auto-login or the regular login sync, as chosen by the
 * action. Back on the main thread, it sends an activation request with location and no listener.
 */
package com.alvoria.meike.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.alvoria.engine.EngineListener;
import com.alvoria.meike.api.request.ActivateRequest;
import com.alvoria.meike.api.request.RefreshTokenRequest;
import com.alvoria.user.LoginInfo;
import com.alvoria.user.UserManager;
import com.alvoria.user.UserSync;

public class LoadInitialDataTask extends AsyncTask<Void, Void, Void> {
	final Context activity;
	String action;
	
	public LoadInitialDataTask(Context activity, String action){
		this.activity = activity;
		this.action = action;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
 			if (UserSync.isAlarmDue(activity.getApplicationContext())) {
 				LoginInfo loginInfo = UserManager.getCurrentUser().getLoginInfo();
 		        RefreshTokenRequest apiRequest = new RefreshTokenRequest();
 		        apiRequest.setContext(activity);
 		        apiRequest.buildParams(loginInfo.getUid(), loginInfo.getExtra());
 		        apiRequest.execute();
 			}
			
 			// An interrupt only cuts this pause short; the stack trace is printed and the sync
 			// below still runs.
 			Thread.sleep(2000);
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Any action other than the auto-login one, including an unknown or null action, leads to
		// onLogin.
		if("com.alvoria.meike.autologin".equals(action)){
			UserSync.onAutoLogin(activity);
		}else if( "com.alvoria.meike.loginsuccess".equals(action)
				|| "com.alvoria.meike.setlogo".equals(action)){
			UserSync.onLogin(activity);
		}else{
			UserSync.onLogin(activity);
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		afterLoad(result);
	}
	
	protected void afterLoad(Void result) {

        ActivateRequest.activateWithLocation((Context) activity, (EngineListener) null);
        
		super.onPostExecute(result);
	}
}
