/*
 * Listens for the reply to a face-creation request. A result code of 1 stores the item in the
 * shared PokeModel, sets RESULT_OK and closes the activity. Any other code shows the server's
 * message instead.
 */
package com.alvoria.meike.set;

import android.app.Activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.poke.PokeModel;

class FaceCreateCallback implements EngineListener{
	final SettingFaceCreateActivity activity;
	final PokeInfoItem item;
	FaceCreateCallback(SettingFaceCreateActivity activity, PokeInfoItem item){
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onFailure() {
		activity.loadingDialog.dismiss();			
	}

	@Override
	public void onSuccess(EngineResult result) {
		if(result.code!=1){
			activity.showToast(result.getMessage());
		}else{
			PokeModel.getInstance().updatePoke(item);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		// Runs after either branch, and onFailure does the same, so the loading dialog is taken
		// down on every reply.
		activity.loadingDialog.dismiss();		
	}
}
