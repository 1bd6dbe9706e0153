/*
 * Handles the choice made in the options dialog of a message that did not fail to send: item 0
 * deletes the message, and item 1 copies its content to the activity's clipboard.
 */
package com.alvoria.meike.chatting;

import android.content.DialogInterface;

import com.alvoria.meike.chatting.engine.MessageDetailItem;

class CopyOrDeleteListener implements DialogInterface.OnClickListener {

    final MessageActionDelegate delegate;
    final MessageDetailItem item;

    CopyOrDeleteListener(MessageActionDelegate delegate, MessageDetailItem item) {
        this.delegate = delegate;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which follows the order of the ok-options array set in showOptionsDialog; any other
        // value does nothing.
        if (which == 0) {
            delegate.deleteMessage(item);
        } else if (which == 1) {
            delegate.chatting.clipboard.setText(item.content);
        }
    }
}
