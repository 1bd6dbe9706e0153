/*
 * Receives the result of saving a poke started by the send listener, and both callbacks close the
 * activity's current dialog first. A failure cancels any pending request. A successful result
 * updates the stored poke from the holder's notice item and shows a success toast, while an
 * unsuccessful result shows its own message as a toast.
 */
package com.alvoria.meike.message.adapter;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.UiUtil;
import com.alvoria.meike.R;
import com.alvoria.meike.poke.PokeModel;

class PokeSaveCallback implements EngineListener {
	final PokeSendClickListener owner;
	
	PokeSaveCallback(PokeSendClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure() {
		owner.holder.activity.dismissCurrentDialog();
		if (owner.holder.activity.requestManager != null) {
			owner.holder.activity.requestManager.cancel(true);
		}
	}

	@Override
	public void onSuccess(EngineResult result) {
		owner.holder.activity.dismissCurrentDialog();
		if (EngineResult.isSuccess(result)) {
			PokeModel.getInstance().updatePoke(owner.holder.getNoticeItem().pokeInfo);
			UiUtil.showCustomToast(owner.holder.activity, R.layout.layout_custom_toast, owner.holder.activity.getResources().getString(R.string.poke_save_success));
		}else{
			owner.holder.activity.showToast(result.getMessage());
		}
	}
}
