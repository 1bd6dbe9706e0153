/*
 * Opens the logo setup screen for a new sub account from the create-sub-account screen.
 */
package com.alvoria.meike.set;

import android.content.Intent;
import android.view.View;

import com.alvoria.meike.login.GuideLogoSetActivity;

/**
 * Goes on to set up the sub account (acount_type 1); its result comes back under request code 0.
 */
class ContinueClickListener implements View.OnClickListener {
	final CreateSubAcountActivity activity;

	ContinueClickListener(CreateSubAcountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GuideLogoSetActivity.class);
		// The extra tells the setup screen which kind of account it is filling in.
		intent.putExtra("acount_type", 1);
		// The activity's onActivityResult gets the outcome under this code.
		activity.startActivityForResult(intent, 0);
	}
}
