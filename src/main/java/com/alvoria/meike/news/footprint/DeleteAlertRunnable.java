/*
 * Shows a delete confirmation dialog on the popup's activity with OK and Cancel buttons. Only OK
 * gets a listener, DeleteConfirmListener, which is handed this runnable.
 */
package com.alvoria.meike.news.footprint;

import com.alvoria.log.DialogFactory;
import com.alvoria.meike.R;

class DeleteAlertRunnable implements Runnable {
    final DeleteAlertClickListener click;

    DeleteAlertRunnable(DeleteAlertClickListener listener) {
        click = listener;
    }

    @Override
    public void run() {

        DialogFactory.createDialog(click.popup.activity,
                R.string.news_delete_alert, R.string.ok, R.string.cancel,
                new DeleteConfirmListener(this), null).show();
    }
}
