/*
 * When deletion is confirmed, sends a delete request for the clicked news item's action id as the
 * current user, while a cancelable loading dialog is shown.
 */
package com.alvoria.meike.news.footprint;

import android.content.DialogInterface;

import com.alvoria.engine.CallbackTask;
import com.alvoria.meike.R;
import com.alvoria.meike.news.request.DeleteActionRequest;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;
import com.alvoria.user.UserManager;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteAlertRunnable holder;

    DeleteConfirmListener(DeleteAlertRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeleteActionRequest request = new DeleteActionRequest();
        // Requires a logged-in current user, because getUid is called on it directly.
        request.buildParams(UserManager.getCurrentUser().getUid(), holder.click.item.getActionId());
        LoadingDialog dlg = new LoadingDialog(holder.click.popup.activity, R.string.news_deleting);
        CallbackTask task = request.requestAsyncSimple(holder.click.popup.activity, new DeleteResultListener(this, dlg));
        // This is set after the request starts, because cancelling the dialog needs the task.
        dlg.setOnCancelListener(new DialogCancelListener(this, task));
        dlg.show();
    }
}
