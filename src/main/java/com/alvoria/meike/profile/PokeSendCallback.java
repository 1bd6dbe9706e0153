/*
 * After a poke is sent, shows a custom toast with the poke item's content wrapped around the
 * profile owner's name; onFailure shows nothing.
 */
package com.alvoria.meike.profile;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.UiUtil;
import com.alvoria.meike.R;
import com.alvoria.meike.poke.PokeInfoItem;

class PokeSendCallback implements EngineListener {
	final ProfileButtonListener listener;
	final PokeInfoItem item;
	PokeSendCallback(ProfileButtonListener listener, PokeInfoItem item) {
		this.listener = listener;
		this.item = item;
	}
	@Override
	public void onFailure() {
		
	}

	@Override
	public void onSuccess(EngineResult result) {
		String text = item.wrapContent("", listener.header.actor.getName());
		UiUtil.showCustomToast(listener.header.context, R.layout.layout_custom_toast, text);
	}

}
