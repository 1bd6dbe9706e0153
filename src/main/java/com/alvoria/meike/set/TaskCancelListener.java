/*
 * Cancel handler for the face screen's loading dialogs: it cancels the request stored in
 * currentTask and does nothing when none has been started.
 */
package com.alvoria.meike.set;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener{
	final SettingFaceCreateActivity activity;
	TaskCancelListener(SettingFaceCreateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) {
		if (activity.currentTask != null) {
			activity.currentTask.cancel(true);
		}		
	}
}
