package com.alvoria.meike.news.footprint;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;

/**
 * Closes the loading dialog once the delete finishes and removes the affected row on success.
 */
class DeleteResultListener implements EngineListener {
	final DeleteConfirmListener owner;
	final LoadingDialog dialog;
	DeleteResultListener(DeleteConfirmListener owner, LoadingDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onFailure() {
		dialog.dismiss();
	}
	@Override
	public void onSuccess(EngineResult result) {
		// The list drops the row only when both the result and the popup callback are present.
		if (EngineResult.isSuccess(result) 
				&& owner.holder.click.popup.popupCallback != null) {
			owner.holder.click.popup.popupCallback.onItemAction(
					owner.holder.click.item,
					owner.holder.click.position);
		}
		dialog.dismiss();
	}
}
