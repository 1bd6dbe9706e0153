/*
 * Handles the options dialog for a PoiMenuClickListener. Choice 0 calls showPoi with two nulls,
 * choice 1 opens the POI picker for the listener's activity, and any other choice does nothing.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.content.DialogInterface;

class OptionDialogClickListener implements DialogInterface.OnClickListener {
    final PoiMenuClickListener owner;

    OptionDialogClickListener(PoiMenuClickListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        if (choice == 0) {
            owner.owner.showPoi(null, null);
        } else if (choice == 1) {
            owner.owner.openPoiPicker(owner.activity);
        }
    }
}
