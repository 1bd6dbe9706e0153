/*
 * Finishes a friend list reload for ProfileController. A successful result replaces its friends
 * list, and the list is then redrawn with the refresh flag whatever the result. Success and
 * failure both swap the progress bar for the count view.
 */
package com.alvoria.meike.profile;

import android.view.View;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

import java.util.ArrayList;

class ProfileRefreshCallback implements EngineListener {

		final ProfileController owner;
		final boolean refresh;
		ProfileRefreshCallback(
			ProfileController controller, boolean refresh) {
			owner = controller;
			this.refresh = refresh;
		}
	
		@Override
		public void onFailure() {
			owner.countView.setVisibility(View.VISIBLE);
			owner.progressBar.setVisibility(View.GONE);
		}
	
		@Override
		public void onSuccess(EngineResult result) {
			if (EngineResult.isSuccess(result)) {
				owner.friends = (ArrayList) result.getItems();
			}
			owner.refreshList(refresh);
			owner.countView.setVisibility(View.VISIBLE);
			owner.progressBar.setVisibility(View.GONE);
		}
	}
