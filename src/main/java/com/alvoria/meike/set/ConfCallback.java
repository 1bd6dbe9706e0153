/*
 * Handles the result of the config request for the settings screen. On success it rebuilds the
 * recommended-app row from ConfigStore and messages the activity's handler to refresh the rest.
 * The activity's request reference is cleared on both outcomes.
 */
package com.alvoria.meike.set;

import android.view.View;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.set.userapi.ConfigStore;
import com.alvoria.view.SettingAppLinearLayout;

/**
 * Fills the settings screen from user/getconf: the recommended apps and the count of bound SNS
 * sites (GetConfRequest has already stored both).
 */
class ConfCallback implements EngineListener {
	final SettingActivity activity;

	ConfCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		// The reference is dropped on failure as well, so the activity holds no finished request.
		activity.faceRequest = null;
	}

	@Override
	public void onSuccess(EngineResult result) {
		activity.faceRequest = null;
		// A result the engine does not count as a success leaves the screen as it was.
		if (!EngineResult.isSuccess(result)) {
			return;
		}
		ConfigStore config = ConfigStore.getInstance();
		// With no apps the row is neither filled nor shown, so it keeps whatever visibility it
		// already had.
		if (config.getAppCount() > 0) {
			// Old children are removed first, so a repeated result replaces the app row rather
			// than adding a second one.
			activity.appRecommendLayout.removeAllViews();
			activity.appRecommendLayout.addView(
					new SettingAppLinearLayout(activity, activity, config.getAppList()));
			activity.appRecommendLayout.setVisibility(View.VISIBLE);
		}
		activity.handler.sendEmptyMessage(9876);
	}
}
