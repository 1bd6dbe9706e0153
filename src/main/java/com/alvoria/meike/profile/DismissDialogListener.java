/*
 * Handles a dialog button by dismissing the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.alvoria.meike.profile;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final AvatarItemClickListener owner;
	DismissDialogListener(AvatarItemClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
