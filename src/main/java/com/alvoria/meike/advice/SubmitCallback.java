/*
 * Handles the feedback request outcome for AdviceActivity. A result code other than 1 closes the
 * loading dialog and toasts the server message. Code 1 swaps in a thank-you dialog and posts
 * DismissRunnable to close the screen 2000 ms later.
 */
package com.alvoria.meike.advice;

import android.os.Handler;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;

class SubmitCallback implements EngineListener {
	
	final AdviceActivity activity;
	
	SubmitCallback(AdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.dismissCurrentDialog();
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (result.code != 1) {
			activity.dismissDialog(activity.dialog);
			activity.showToast(result.getMessage());
		} else {
			activity.dismissCurrentDialog();
			activity.loadingDialog = new LoadingDialog(activity, "感谢你的反馈和建议");
			activity.loadingDialog.showWithoutProgress();
			new Handler().postDelayed(new DismissRunnable(this), 2000);
		}
	}

}
