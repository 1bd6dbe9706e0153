/*
 * Keeps a dialog open against the back and search keys by consuming them; every other key returns
 * false, so the dialog handles it normally.
 */
package com.alvoria.meike.service.update.version;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	final UpgradeDialogActivity activity;
	
	BackKeyListener(UpgradeDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}

}
