package com.alvoria.meike.news.footprint;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;

/**
 * Closes the loading dialog once the delete finishes and rebinds the affected row on success. On
 * failure the dialog is left open.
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
	}
	@Override
	public void onSuccess(EngineResult result) {
		// The row is rebound through the shared binder only when both the result and the binder
		// are present.
		if (EngineResult.isSuccess(result) 
				&& owner.holder.target.adapter.binder != null) {
			owner.holder.target.adapter.binder.bind(
					owner.holder.target.position,
					owner.holder.target.item);
		}
		dialog.dismiss();
	}
}
