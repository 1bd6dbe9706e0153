/*
 * Shows a guide dialog built from the first bulletin in a result. It does so only while the
 * activity is active, the result succeeded with at least one item, and no guide dialog is held
 * yet.
 */
package com.alvoria.meike.activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.meike.login.GuideCommonDialog;
import com.alvoria.meike.news.request.Bulletin;

class NewsHomeGuideCallback implements EngineListener {
	final NewsHomeActivity	owner;

	NewsHomeGuideCallback(final NewsHomeActivity _owner) {
		super();
		owner = _owner;
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (owner.isActive() && EngineResult.isSuccess(result)
				&& result.getItems() != null && result.getItems().size() > 0) {
			// While a dialog is held in this field, later results are ignored.
			if (owner.guideDialog != null) {
				return;
			}
			Bulletin bulletin = (Bulletin) result.getItems().get(0);
			owner.guideDialog = new GuideCommonDialog(owner, bulletin.getTitle(),
					bulletin.getDescription(), R.string.guide_check_it_out);
			owner.guideDialog.setCallback(new BulletinAction(this, bulletin));
			owner.guideDialog.show();
		}

	}

	@Override
	public void onFailure() {
	}
}
