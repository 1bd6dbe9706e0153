/*
 * Confirmation callback that, once the user confirms, opens the SNS invite screen from the news
 * home activity with a fixed site code and 0.
 */
package com.alvoria.meike.activity;

import com.alvoria.meike.login.ActionCallback;
import com.alvoria.meike.sns.ActivitySNSInvite;

class OpenSnsInviteCallback implements ActionCallback {

	final NewsHomeActivity activity;
	
	OpenSnsInviteCallback(NewsHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirmed() {
		ActivitySNSInvite.startWithSite(activity, 
				"kx", 0);
	}

}
