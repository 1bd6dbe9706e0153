/*
 * Applies a loaded profile page to the activity. A refresh or the first load replaces profileData,
 * while a later page is merged through copyFrom so its news is appended. An unsuccessful result
 * shows the error and ends the pull-to-refresh, and the footer's busy state is cleared on every
 * path.
 */
package com.alvoria.meike.profile;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

import java.util.ArrayList;

class ProfileLoadCallback implements EngineListener {
	final ProfileActivity activity;
	final boolean refresh;
	ProfileLoadCallback(ProfileActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}
	@Override
	public void onFailure() {
		activity.footerHolder.hideBusy();
		activity.listView.onRefreshComplete();
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			ArrayList list = (ArrayList)result.getItems();
			if (list != null && list.size() > 0) {
				ProfileData data = (ProfileData) list.get(0);
				if(refresh || activity.profileData == null) {
					activity.profileData = data;
				} else {
					activity.profileData.copyFrom(data);
				}
				activity.refreshProfile();
			}
		} else {
			activity.showError(result);
			activity.listView.onRefreshComplete();
		}
		activity.footerHolder.hideBusy();
	}
}
