/*
 * When the action is confirmed, starts ActivitySNSList from the home activity.
 */
package com.alvoria.meike.activity;

import com.alvoria.meike.login.ActionCallback;
import com.alvoria.meike.sns.ActivitySNSList;

class NewsHomeLoginCallback implements ActionCallback {
	final NewsHomeActivity	owner;

	NewsHomeLoginCallback(final NewsHomeActivity _owner) {
		super();
		owner = _owner;
	}

	@Override
	public void onConfirmed() {
		ActivitySNSList.start(owner);
	}
}
