/*
 * Dialog key listener that swallows Back and Search presses and passes every other key on.
 */
package com.alvoria.meike.set;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackMenuKeyListener implements DialogInterface.OnKeyListener {
    final InstallAppDialogActivity activity;

	BackMenuKeyListener(InstallAppDialogActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true marks the event as handled, so the dialog's default Back handling does
		// not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }
	    else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
	        return true;
	    }
	    return false;
	}
}
