/*
 * Click handler that adds the owning ShortcutDialog's shortcut and then closes the dialog.
 */
package com.alvoria.meike.login;

import android.view.View;

class ConfirmDismissListener implements View.OnClickListener
{
	final ShortcutDialog owner;
	
	ConfirmDismissListener(ShortcutDialog dialog)
	{
		this.owner = dialog;
	}

	/**
	 * addShortcut runs before dismiss.
	 */
	@Override
	public void onClick(View v) {
		owner.addShortcut();
		owner.dismiss();	
	}
}
