/*
 * Listens for the reply to a face-modify request. Code 1 writes the sent item into PokeModel,
 * returns RESULT_OK and closes the screen. Other codes show the message, and onFailure only
 * dismisses the dialog, leaving the screen open.
 */
package com.alvoria.meike.set;

import android.app.Activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.poke.PokeModel;

class FaceSaveCallback implements EngineListener{
	final SettingFaceCreateActivity activity;
	final PokeInfoItem item;
	FaceSaveCallback(SettingFaceCreateActivity activity, PokeInfoItem item){
		this.activity = activity;
		this.item = item;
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
			PokeModel.getInstance().updatePoke(item);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		activity.loadingDialog.dismiss();
	}
}
