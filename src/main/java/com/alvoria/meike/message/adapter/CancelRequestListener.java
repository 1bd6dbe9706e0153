/*
 * When the dialog opened by the poke send listener is cancelled, cancels the pending request of
 * the holder's activity if one exists.
 */
package com.alvoria.meike.message.adapter;

import android.content.DialogInterface;

class CancelRequestListener implements DialogInterface.OnCancelListener {
	final PokeSendClickListener owner;
	
	CancelRequestListener(PokeSendClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.holder.activity.requestManager != null) {
			owner.holder.activity.requestManager.cancel(true);
		}
	}
}
