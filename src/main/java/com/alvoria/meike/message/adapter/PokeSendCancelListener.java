package com.alvoria.meike.message.adapter;

import android.content.DialogInterface;

class PokeSendCancelListener implements DialogInterface.OnCancelListener {

	final PokeSelectHandler holder;
	
	PokeSendCancelListener(PokeSelectHandler holder) {
		this.holder = holder;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
        // The request handle may never have been set, which is why it is checked before
        // cancelling.
        if (null != holder.holder.holder.activity.requestManager) {
        	holder.holder.holder.activity.requestManager.cancel(true);
        }
	}

}
