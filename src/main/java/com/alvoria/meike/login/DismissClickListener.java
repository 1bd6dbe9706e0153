/*
 * Click handler that closes the owning ShortcutDialog without adding a shortcut.
 */
package com.alvoria.meike.login;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final ShortcutDialog owner;
	
	DismissClickListener(ShortcutDialog dialog)
	{
		this.owner = dialog; 
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();	
	}
}
