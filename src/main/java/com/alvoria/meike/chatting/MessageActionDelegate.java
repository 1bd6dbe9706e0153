/*
 * Routes item callbacks from the message list. onPicked does nothing, while onRemoved opens an
 * options dialog whose items and listener depend on whether the message failed to send. Both
 * dialog listeners call back into deleteMessage, which may cancel a queued task and then deletes
 * the row through DeleteMessageTask.
 */
package com.alvoria.meike.chatting;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alvoria.meike.R;
import com.alvoria.meike.chatting.engine.MessageDetailItem;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.task.TaskQueue;

/**
 * 消息操作回调：处理消息项的点击和操作对话框。
 */
class MessageActionDelegate extends ItemCallback {

    final ActivityChatting chatting;

    MessageActionDelegate(ActivityChatting chatting) { this.chatting = chatting; }

    @Override
    public void onPicked(Object item) {
        onMessageAction((MessageDetailItem) item);
    }

    /** 消息点击：不做处理 */
    public void onMessageAction(MessageDetailItem item) {
    }

    /** 弹出消息操作对话框 */
    @Override
    public void onRemoved(Object item) {
        showOptionsDialog((MessageDetailItem) item);
    }

    /** 构建消息操作对话框，发送失败的消息使用另一组选项 */
    public void showOptionsDialog(MessageDetailItem aMessage) {
        // Any open dialog is dismissed first, and the new one is stored in chatting.dialog, so the
        // activity tracks one dialog at a time.
        chatting.dismissCurrentDialog();
        // sendState 2 selects the failed-options array with ResendOrDeleteListener; every other
        // state gets the ok array with CopyOrDeleteListener. Each array's item order must match
        // the which values its listener checks.
        int resID = aMessage.sendState == 2 ? R.array.primate_msg_options_failed : R.array.primate_msg_options_ok;
        DialogInterface.OnClickListener listener = aMessage.sendState == 2
                ? new ResendOrDeleteListener(this, aMessage)
                : new CopyOrDeleteListener(this, aMessage);
        // The actor's name is used as the title; the cancel button only closes the dialog.
        chatting.dialog = new android.app.AlertDialog.Builder(chatting)
                .setTitle(chatting.actor.getName())
                .setItems(resID, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** 删除消息：非本人消息先取消对应任务，再异步删除 */
    public void deleteMessage(MessageDetailItem item) {
        // For messages not from self, the queued task whose id is serverId is cancelled before the
        // row is deleted.
        if (!item.fromSelf) {
            TaskQueue.getInstance().cancelTaskById(item.serverId);
        }
        new DeleteMessageTask(this, item).execute(new Void[0]);
    }
}
