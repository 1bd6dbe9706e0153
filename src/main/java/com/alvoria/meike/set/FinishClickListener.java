/*
 * Dialog button listener that simply finishes the install activity, whichever button fired it.
 */
package com.alvoria.meike.set;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final InstallAppDialogActivity activity;

	FinishClickListener(InstallAppDialogActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
