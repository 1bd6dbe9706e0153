/*
 * Shows one logout notice, with the message id passed by the caller, and when the dialog is
 * dismissed closes itself and runs LogoutTask; the static started flag drops further start calls
 * until this screen is destroyed.
 */
package com.alvoria.meike.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.log.DialogFactory;

public class PreLoginActivity extends KXDownloadPicActivity implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener  {

	/** Set from start until this screen is destroyed: every screen that hears the logout asks, one notice shows. */
	private static boolean started;

	public static void start(Context context, int message){
		if (started) {
			return;
		}
		started = true;
		Intent intent = new Intent(context,PreLoginActivity.class);
		intent.putExtra("LOGOUT_TIP", message);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Falls back to the token-expired message when no LOGOUT_TIP extra is given.
		int tip = getIntent().getIntExtra("LOGOUT_TIP", R.string.access_token_overdue);

		Dialog dialog = DialogFactory.createOkDialog(this, tip, null);
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	@Override
	protected void onDestroy() {
		started = false;
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Finishes first, then starts the logout task, so dismissing the notice always leads to
		// logout.
		finish();
		new LogoutTask(PreLoginActivity.this)
				.execute();
	}
}
