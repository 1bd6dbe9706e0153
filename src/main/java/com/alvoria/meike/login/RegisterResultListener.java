/*
 * Handles the user-info reply after web registration. On code 1 it sets the current user and logs
 * its uid under "last_login_user:" in the client config table. It then finishes RegisterActivity
 * with RESULT_OK and the activity's own intent. Other codes set RESULT_CANCELED and hide the
 * progress bar, but leave the activity open; onFailure does nothing.
 */
package com.alvoria.meike.login;

import android.app.Activity;
import android.view.View;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

class RegisterResultListener implements EngineListener {
	final RegisterWebViewClient owner;
	
	RegisterResultListener(RegisterWebViewClient owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure() {
		
	}

	@Override
	public void onSuccess(EngineResult result) {
		if(result.code == 1){
			User user = (User) result.getItems().get(0);
			UserManager.setCurrentUser(user);
			DatabaseManager.getClientConfigTable().logConfigRow("last_login_user:", String.valueOf(user.getUid()));
			// Returning the activity's own intent hands any extras it was started with back to the
			// caller.
			owner.activity.setResult(Activity.RESULT_OK, owner.activity.getIntent());
			owner.activity.finish();
		}else{
			owner.activity.setResult(Activity.RESULT_CANCELED);
			owner.activity.progressBar.setVisibility(View.GONE);
		}
	}
}
