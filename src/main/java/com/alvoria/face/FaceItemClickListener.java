/*
 * Returns the tapped grid position as the face extra with RESULT_OK and closes the picker;
 * KXActivity.dispatchActivityResult turns this into onFaceSelected for request code 209.
 */
package com.alvoria.face;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
	final InputFaceActivity activity;

	FaceItemClickListener(InputFaceActivity ac) {
		activity = ac;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("face", position);
		activity.setResult(Activity.RESULT_OK, intent);
		// Finishes any activity this picker itself started with code 209; the picker closes
		// through the following finish, which runs KXActivity.finish.
		activity.finishActivity(209);
		activity.finish();
	}
}
