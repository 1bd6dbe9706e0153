/*
 * Acts on the choice made in the dialog for one avatar history item. Choice 0 asks to delete that
 * avatar, unless its url equals the actor's current avatar url, in which case only an alert with a
 * single OK button is shown. Any other choice opens the photo viewer on the history list at the
 * item's position.
 */
package com.alvoria.meike.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.ActivityViewPhoto;
import com.alvoria.meike.news.request.DeleteLogoRequest;
import com.alvoria.user.UserManager;

class AvatarItemClickListener implements DialogInterface.OnClickListener {
    
    final ProfileHeaderRender header;
    final ProfileHeaderRender.AvatarHistoryItem item;
    /**
     * Index of the item in the history list, used to open the viewer at that entry.
     */
    final int position;
    
    AvatarItemClickListener(ProfileHeaderRender header, ProfileHeaderRender.AvatarHistoryItem item, int position) {
        this.header = header;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The match is on the url string, not on the logo id.
            if (header.actor.getAvatar().url.equals(item.url)) {
                new AlertDialog.Builder(header.context).setTitle(R.string.app_name_titlebar)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setItems(new String[] { header.context.getResources().getString(R.string.profile_current_logo_not_delete) }, null)
                        .setNegativeButton(header.context.getResources().getString(R.string.ok), new DismissDialogListener(this)).show();
            } else {
                DeleteLogoRequest shareRequest = new DeleteLogoRequest();
                // The delete needs both the current user's face id and the logo id of the chosen
                // item.
                shareRequest.buildParams(UserManager.getCurrentUser().getCurrentFaceId(), item.logoId);
                shareRequest.requestAsyncSimple(header.context, new RemoveFriendCallback(this));
            }
        } else {
            // Position indexes historyItems, which must still be the list shown in the dialog.
            ActivityViewPhoto.startLogoViewer(header.activity, header.historyItems, position);
        }
    }
    
}
