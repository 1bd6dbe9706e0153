/*
 * Consumes the Back and Search keys on the new-version dialog by returning true, so only its
 * buttons close it.
 */
package com.alvoria.meike.service.update.version;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InstallKeyListener implements DialogInterface.OnKeyListener {

	final UpgradeDialogActivity activity;

	InstallKeyListener(UpgradeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_SEARCH;
	}

}
