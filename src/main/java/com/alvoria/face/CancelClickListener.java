/*
 * Closes the face picker through its finish(), setting no result, when the cancel button is
 * clicked.
 */
package com.alvoria.face;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final InputFaceActivity activity;
	
	CancelClickListener(InputFaceActivity ac) {
		activity = ac;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
