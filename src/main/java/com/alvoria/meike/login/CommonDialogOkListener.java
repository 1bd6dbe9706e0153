/*
 * OK button handler for the common dialog.
 */
package com.alvoria.meike.login;

import android.view.View;

class CommonDialogOkListener implements View.OnClickListener
{
	final GuideCommonDialog dialog;
	
	CommonDialogOkListener(GuideCommonDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The callback is optional (null until setCallback is called) and fires before the dialog
		// is dismissed.
		if (dialog.callback != null)
			dialog.callback.onConfirmed();
		dialog.dismiss();
	}
}
