package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.news.sendugc.common.LoadingDialog;
import com.alvoria.meike.poke.SavePokeRequest;

class PokeSendClickListener implements View.OnClickListener {

	
	final NoticeItemController holder;

    PokeSendClickListener(NoticeItemController holder) {
        this.holder = holder;
    }

	@Override
	public void onClick(View v) {
        // Assumes the current notice item has a poke, because its poke goes into the request
        // without a null check.
        SavePokeRequest pokeRequest = new SavePokeRequest();
        pokeRequest.buildParams(((NoticeListItem)holder.getNoticeItem()).pokeInfo);
        holder.activity.dialog = new LoadingDialog(holder.activity, "");
        holder.activity.dialog.setOnCancelListener(new CancelRequestListener(this));
        holder.activity.dialog.show();
        holder.activity.requestManager = pokeRequest.execute(holder.activity, new PokeSaveCallback(this));
        // The loading dialog is shown before the request runs, and cancelling it goes to
        // CancelRequestListener.
        holder.collapse();
	}

}
