package com.alvoria.meike.chatting;

import android.view.View;

import com.alvoria.meike.chatting.engine.SendMessageRequest;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;

/**
 * 发送按钮点击监听器。
 */
class SendClickListener implements View.OnClickListener {

    final ActivityChatting chatting;

    SendClickListener(ActivityChatting chatting) { this.chatting = chatting; }

    @Override
    public void onClick(View v) {
        String msgString = chatting.footer.getText().trim();
        // Runs of blank lines collapse to a single newline after trimming the ends.
        msgString = msgString.replaceAll("\\n+", "\n");
        SendMessageRequest engine = new SendMessageRequest();
        engine.buildParams(chatting.userId, chatting.uid, msgString);
        // The task is queued before the local record is saved, so the saved row can carry the task
        // id; the table stays held until then, so the task's outcome is stored after the row.
        synchronized (chatting.messageTable) {
            long taskId = TaskQueue.getInstance().addTask(engine, ActionType.send_primate_mail);
            chatting.messageTable.saveMessage(chatting.userId, chatting.uid, taskId, msgString);
        }
        // Input is cleared only after the text has been queued and stored.
        chatting.footer.clearText();
    }
}
