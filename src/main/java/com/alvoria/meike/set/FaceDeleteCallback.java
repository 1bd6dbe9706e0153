/*
 * Listens for the reply to a face-deletion request. A code of 1 removes the activity's editingItem
 * from PokeModel and finishes with RESULT_OK. Any other code shows the returned message, and the
 * loading dialog is dismissed in every outcome.
 */
package com.alvoria.meike.set;

import android.app.Activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.poke.PokeModel;

class FaceDeleteCallback implements EngineListener{
	final SettingFaceCreateActivity activity;
	FaceDeleteCallback(SettingFaceCreateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure() {
		activity.loadingDialog.dismiss();		
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (result.code != 1) {
			activity.showToast(result.getMessage());
		} else {
			PokeModel.getInstance().removePoke(activity.editingItem);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		activity.loadingDialog.dismiss();		
	}
}
