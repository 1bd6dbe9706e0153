/*
 * Dialog key listener that consumes Back and Search so the dialog cannot be dismissed or
 * interrupted by them.
 */
package com.alvoria.meike.set;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuBackKeyListener implements DialogInterface.OnKeyListener {
    final InstallAppDialogActivity activity;

	MenuBackKeyListener(InstallAppDialogActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }
	    else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
	        return true;
	    }
	    // Returning false for every other key lets the dialog handle it normally.
	    return false;
	}
}
