/*
 * Dialog button listener that ends the install activity on any press, whichever button index
 * arrives.
 */
package com.alvoria.meike.set;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final InstallAppDialogActivity activity;

	CloseClickListener(InstallAppDialogActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
