package com.alvoria.meike.message.adapter;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.UiUtil;
import com.alvoria.meike.R;
import com.alvoria.meike.poke.PokeInfoItem;

class PokeSendCallback implements EngineListener {

	final PokeSelectHandler holder;
	final PokeInfoItem pokeInfoItem;
	
	PokeSendCallback(PokeSelectHandler holder, PokeInfoItem item) {
		this.holder = holder;
		this.pokeInfoItem = item;
	}
	
	@Override
	public void onFailure() {
        // The dialog is dismissed first on both outcomes, so it never stays up after a reply.
        holder.holder.holder.activity.dismissCurrentDialog();
        
        if (null != this.holder.holder.holder.activity.requestManager) {
        	this.holder.holder.holder.activity.requestManager.cancel(true);
        }
	}

	@Override
	public void onSuccess(EngineResult result) {
        holder.holder.holder.activity.dismissCurrentDialog();
        if (EngineResult.isSuccess(result)) {
        	// The success toast names the sender of the current notice, so the notice must still
        	// be tagged when the callback arrives.
        	String content = this.pokeInfoItem.wrapContent("", ((NoticeListItem) holder.holder.holder.getNoticeItem()).user.getName());
        	UiUtil.showCustomToast(holder.holder.holder.activity, R.layout.layout_custom_toast, content);
        } else {
        	holder.holder.holder.activity.showToast(result.getMessage());
        }
	}

}
