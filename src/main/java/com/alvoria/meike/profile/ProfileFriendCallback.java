/*
 * Replaces the activity's profile data with the first item of a successful result, attaches the
 * activity's actor as its face and redraws the profile. News is then reloaded when this was a
 * refresh or the result was unsuccessful; a request failure does nothing.
 */
package com.alvoria.meike.profile;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

import java.util.ArrayList;

class ProfileFriendCallback implements EngineListener {
	final ProfileActivity activity;
	final boolean refresh;
	ProfileFriendCallback(ProfileActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}
	
	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess(EngineResult result) {
		boolean success = EngineResult.isSuccess(result);
		if (success) {
			ArrayList list = (ArrayList)result.getItems();
			if (list != null && list.size() > 0) {
				activity.profileData = (ProfileData) list.get(0);
				activity.profileData.setFace(activity.actor);
				activity.refreshProfile();
			}
		} 
		if(refresh || !success) {
			activity.loadNews(true);
		}
	}
}
