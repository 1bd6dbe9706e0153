package com.alvoria.meike.login;

import android.view.View;

class ConfirmDismissListener implements View.OnClickListener
{
	final ConfirmDialog owner;
	
	ConfirmDismissListener(ConfirmDialog dialog)
	{
		this.owner = dialog;
	}

	/**
	 * confirm runs before dismiss.
	 */
	@Override
	public void onClick(View v) {
		owner.confirm();
		owner.dismiss();	
	}
}
