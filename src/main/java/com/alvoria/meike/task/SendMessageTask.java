/*
 * Records the outcome of a queued message send in the message table once the upload ends, after
 * the base class's temporary-file cleanup has run.
 */
package com.alvoria.meike.task;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.Logger;

import java.util.Map;

public class SendMessageTask extends Task {

    @Override
    public void onUploadResult() {
        super.onUploadResult();
        EngineResult result = this.getResult();
        Map params = result.getParams();
        long taskId = getTaskId();
        // The faceid and fuid params must hold decimal strings; a missing or non-numeric one
        // throws from parseInt.
        int faceId = Integer.parseInt((String) params.get("faceid"));
        int uid = Integer.parseInt((String) params.get("fuid"));
        String msg = (String) params.get("message");
        // Waits until the sender has stored the queued row under this task id.
        synchronized (DatabaseManager.getMessageTable()) {
        }
        // On success, the result time is stored times 1000 with flag 1 and the first result item
        // parsed as a long. On failure, flag 2 is stored with -1 for both time and item.
        if (EngineResult.isSuccess(result)) {
            String str = (String) result.getItems().get(0);
            long time = result.getTime();
            DatabaseManager.getMessageTable().insertMessage(faceId, uid, taskId, msg, time*1000, 1, Long.valueOf(str).longValue());
            Logger.debug("queuedtask", "onUploadSuccess: " + params.get("message"));
        } else {
            DatabaseManager.getMessageTable().insertMessage(faceId, uid, taskId, msg, -1, 2, -1);
            Logger.debug("queuedtask", "onUploadFailed: " + result.getParams().get("message"));
        }
    }
}
