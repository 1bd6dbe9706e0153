/*
 * Cancel button handler that closes the common dialog without calling its callback.
 */
package com.alvoria.meike.login;

import android.view.View;

class CommonDialogCancelListener implements View.OnClickListener
{
	final GuideCommonDialog dialog;
	
	CommonDialogCancelListener(GuideCommonDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();		
	}
}
