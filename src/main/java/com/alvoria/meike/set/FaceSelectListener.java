/*
 * Handles a pick in the face picker. The chosen code replaces the edit text, the face type is
 * recorded on the shared create activity, and the picker closes.
 */
package com.alvoria.meike.set;

import com.alvoria.log.Logger;
import com.alvoria.meike.chatting.EmoticonManager;
import com.alvoria.meike.chatting.SmileyInsertCallback;
import com.alvoria.meike.views.EmojiResources;

final class FaceSelectListener implements SmileyInsertCallback {
    final FaceViewActivity activity;

	FaceSelectListener(FaceViewActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onSmileyAction(int type, int index, String content) {
		switch (type) {
	        // Type 0 takes the code from the smiley table and records face type 0. An out-of-range
	        // index is caught and only logged, so the text stays empty before the picker finishes.
	        case 0:
	        	activity.editText.setText("");
	        	SettingFaceCreateActivity.getInstance().setFaceType(0);
	            try {
	        		activity.editText.insertText(EmoticonManager.getSmileyCodes(activity.context)[index]);
					} 
					catch (Exception e) 
					{
						Logger.error("FaceViewWindow","",e);
					}
	            activity.finish();
	            break;
	        // Type 1 does the same with the emoji table and records face type 1.
	        case 1:
	        	activity.editText.setText("");
	        	SettingFaceCreateActivity.getInstance().setFaceType(1);
	            try {
	            	activity.editText.insertText(EmojiResources.getEmojiCodes(activity.context)[index]);
					} 
					catch (Exception e) 
					{
						Logger.error("FaceViewWindow","",e);
					
					}
	            activity.finish();
	            break;
	        // Type 4 only clears the text and keeps the picker open. Any other type does nothing.
	        case 4:
	        	activity.editText.setText("");
	            break;
	        default:
	        	break;
   		}
	}
}
