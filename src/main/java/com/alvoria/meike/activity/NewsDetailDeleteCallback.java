/*
 * Finishes a comment deletion. On a successful result it drops the comment at the stored position,
 * lowers the pending count, refreshes the adapter and flags the footprint change. Otherwise it
 * shows the error. The loading dialog is dismissed in both cases.
 */
package com.alvoria.meike.activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;

class NewsDetailDeleteCallback implements EngineListener {

	final NewsDetailActivity owner;
	final int position;
	final LoadingDialog dialog;

	NewsDetailDeleteCallback(final NewsDetailActivity _owner,
			final int _position,
			final LoadingDialog _dialog) {
		super();
		this.owner = _owner;
		this.position = _position;
		this.dialog = _dialog;
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			try {
				owner.comments.remove(position);
				owner.pendingCount--;
				owner.commentAdapter.replaceItems(owner.comments, true);
				
				owner.footprintChanged = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			owner.showError(result);
		}
		dialog.dismiss();
	}

	@Override
	public void onFailure() {
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
