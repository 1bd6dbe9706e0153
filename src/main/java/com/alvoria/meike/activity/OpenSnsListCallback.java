/*
 * Confirmation callback that opens the SNS list screen from the news home activity once the user
 * confirms.
 */
package com.alvoria.meike.activity;

import com.alvoria.meike.login.ActionCallback;
import com.alvoria.meike.sns.ActivitySNSList;

class OpenSnsListCallback implements ActionCallback {
	
	final NewsHomeActivity activity;
	
	OpenSnsListCallback(NewsHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmed() {
		ActivitySNSList.start(activity);
	}

}
