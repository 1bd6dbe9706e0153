/*
 * Handles a tap on the place entry: with no place chosen it opens the place picker, otherwise it
 * shows a dialog of place options whose choice goes to OptionDialogClickListener.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.app.AlertDialog;
import android.view.View;

import com.alvoria.meike.KXActivity;
import com.alvoria.meike.R;

class PoiMenuClickListener implements android.view.View.OnClickListener {

	final PoiComposeView owner;
	final KXActivity activity;
	
	PoiMenuClickListener(PoiComposeView owner, KXActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	

	@Override
	public void onClick(View v) {
		if (owner.poiItem == null) {
			owner.openPoiPicker(activity);
		} else {
			// The previous dialog is dismissed first, so only one is kept in dialog.
			activity.dismissCurrentDialog();
			// The dialog is kept on the activity so that a later dismissCurrentDialog call can
			// close it.
			activity.dialog = new AlertDialog.Builder(activity)
			.setTitle(R.string.title_select_poi_dialog)
			.setItems(R.array.select_poi_options, new OptionDialogClickListener(this)).setNegativeButton(R.string.cancel, null).show();
		}
	}

}
