/*
 * On a click, opens the login screen carrying the guide activity's request and a "from" marker,
 * then finishes the guide screen so it leaves the back stack.
 */
package com.alvoria.meike.login;

import android.content.Intent;
import android.view.View;

class GuideBeginClickListener implements View.OnClickListener {

	final GuideBeginActivity activity;

	GuideBeginClickListener(GuideBeginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		Intent newIntent = new Intent(activity, LoginActivity.class);
		newIntent.putExtra("request_in_intent", activity.request);
		newIntent.putExtra("from", "GuideBeginActivity");
		activity.startActivity(newIntent);
		activity.finish();
	}

}
