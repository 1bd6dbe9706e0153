/*
 * Click handler for a dialog shown by GuideLogoSetActivity: it ignores which button was pressed,
 * closes that dialog and reopens the activity's item dialog titled guide_logo_set with the
 * logo_set_options array.
 */
package com.alvoria.meike.login;

import android.content.DialogInterface;

import com.alvoria.meike.R;

class GuideLogoSetDialogListener implements DialogInterface.OnClickListener {

    final GuideLogoSetActivity activity;

    GuideLogoSetDialogListener(GuideLogoSetActivity guideLogoSetActivity) {
        activity = guideLogoSetActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.showItemsDialog(
                activity.getString(R.string.guide_logo_set),
                R.array.logo_set_options);
    }
}
