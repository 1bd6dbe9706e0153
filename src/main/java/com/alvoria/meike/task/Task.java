/*
 * Represents one queued unit of work wrapped around a BaseEngine request. run() makes one attempt,
 * moving through status change, request, result handling and success check in a fixed order.
 * Status, progress and parameter changes go to the TaskListener given to run, so nothing is
 * reported before the first run. The operation is rebuilt from the action type when absent.
 * Equality and hashing depend only on class and taskId.
 */
package com.alvoria.meike.task;

import android.content.Context;
import android.util.Log;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.Logger;
import com.alvoria.net.TransferListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Task implements TransferListener {
    /**
     * Index of the step this one waits on inside its GroupTask, or -1 for none. GroupTask.canRun
     * checks it.
     */
    int dependentStepId = -1;
    boolean cancelled;
    String desc;
    long finishTime = 0;
    /**
     * Count of finished sub-steps; only GroupTask advances it.
     */
    int finishedStep = 0;
    int lastErrorCode;
    TaskListener listener;
    long lastTryTime = 0;
    BaseEngine operation;
    Map params;
    long parentTaskId = -1;
    int progress = 0;
    long taskId = 0;
    /**
     * Raised once per run call, cleared only by reset, and compared against retry limits.
     */
    int triedTimes = 0;
    String lastError;
    EngineResult result;
    private int typeCode = 0;
    int stepInGroup = 0;

    PriorityLevel priority = PriorityLevel.NORMAL;
    TaskStatus status = TaskStatus.waiting;
    boolean needsCallback = false;
    ActionType bizType = ActionType.unknown;
    GroupMode groupMode = GroupMode.separated;
    long createTime = 0;

    Task() {
        // Starts as TaskQueue.queueKey, so hasTaskId stays false until taskId is set to another
        // value.
        this.taskId = TaskQueue.queueKey;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Chooses the subclass by action type before attaching the operation, so send_primate_mail
     * tasks get the message-table handling in SendMessageTask.
     */
    public static Task createTask(BaseEngine operation, ActionType bizType) {
        Task newTaskOfType = newTaskOfType(bizType);
        newTaskOfType.operation = operation;
        newTaskOfType.params = operation.getParams();
        newTaskOfType.bizType = bizType;
        return newTaskOfType;
    }

    public static Task newTaskOfType(ActionType actionType) {
        if (actionType == ActionType.send_primate_mail) {
            return new SendMessageTask();
        }
        return new Task();
    }

    public String describe() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("taskid:").append(this.taskId).append(" triedTimes:").append(this.triedTimes).append(" finishedStep:").append(this.finishedStep).append(" stepInGroup:").append(this.stepInGroup).append(" parentTaskId:").append(this.parentTaskId).append(" dependentStepId:").append(this.dependentStepId).append(" createTime:").append(this.createTime).append(" finishTime:").append(this.finishTime).append(" lastTryTime:").append(this.lastTryTime).append(" businessType:").append(this.bizType).append(" taskType:").append(this.groupMode).append(" taskStatus:").append(this.status).append(" taskPriority:").append(this.priority).append(" lastErrorCode:").append(this.lastErrorCode).append(" lastError:").append(this.lastError).append(" desc:").append(this.desc);
        return stringBuilder.toString();
    }

    public Object getParam(String key) {
        ensureParams();
        return this.params.get(key);
    }

    @Override
    public void onTransferProgress(long downloadedSize, long totalSize) {
        int progress = this.progress;
        // Percent is computed as a float and then truncated: 512 of 2048 gives 25. It is reported
        // only after a move of more than 10 points from the last report, or at 100. Starting from
        // 20, a value of 29 is dropped and 31 is sent.
        int downloadedSize2 = (int) ((((float) downloadedSize) / ((float) totalSize)) * 100.0f);
        if (Math.abs(downloadedSize2 - progress) > 10 || downloadedSize2 == 100) {
            this.progress = downloadedSize2;
            Log.d("queuedtask", "transferred:" + downloadedSize + "," + totalSize + "=" + this.progress);
            notifyProgress(this, this.progress);
        }
    }

    protected void runStep(Context context) {
        try {
            // Any exception is caught, including createOperation rejecting an unsupported type.
            // The result then becomes createResult(0), or null when there is no operation, and
            // isSucceeded records null as a null response.
            BaseEngine resolveOperation = resolveOperation();
            resolveOperation.setContextAndParams(context, this.params);
            this.result = this.operation.execute();
        } catch (Exception e) {
            this.result = this.operation == null ? null : this.operation.createResult(0);
        }
    }

    final void run(Context context, TaskListener listener) {
        TaskStatus taskStatus;
        // Order matters here. Per-attempt state is cleared first, so a retry starts clean. The
        // listener is stored before the first setStatus, so it sees the uploading change.
        // onUploadResult sees the fresh result before isSucceeded fills the error fields.
        // finishTime is set before the final status is announced.
        this.result = null;
        this.cancelled = false;
        this.listener = listener;
        this.progress = 0;
        this.triedTimes++;
        this.lastTryTime = System.currentTimeMillis();
        setStatus(TaskStatus.uploading);
        runStep(context);
        onUploadResult();
        if (isSucceeded()) {
            taskStatus = TaskStatus.finished;
        } else {
            taskStatus = TaskStatus.failed;
        }
        recordFinish(taskStatus);
        setStatus(taskStatus);
    }

    void recordFinish(TaskStatus taskStatus) {
        if (taskStatus == TaskStatus.finished) {
            this.finishTime = System.currentTimeMillis();
        }
    }

    void putParam(String key, Object value) {
        ensureParams();
        this.params.put(key, value);
        notifyTaskChanged(this, 4);
    }

    /**
     * Checks only the threshold; GroupTask overrides this to also record the limit and check its
     * steps.
     */
    boolean hasTriedAtLeast(int number) {
        return this.triedTimes >= number;
    }

    public void setTypeCode(int i) {
        this.typeCode = i;
    }

    public void setStatus(TaskStatus taskStatus) {
        // An unchanged status is not announced again, so listeners see each transition once.
        if (taskStatus != this.status) {
            this.status = taskStatus;
            notifyTaskChanged(this, 1);
        }
    }

    protected boolean isSucceeded() {
        // Cancellation takes precedence over any result. A failure copies the engine's code and
        // message, and a missing result gets fixed error values.
        if (this.cancelled) {
            this.lastErrorCode = -9999;
            this.lastError = "user canceled";
            return false;
        } else if (EngineResult.isSuccess(this.result)) {
            this.lastError = "";
            return true;
        } else {
            if (this.result != null) {
                this.lastErrorCode = this.result.getCode();
                this.lastError = this.result.getMessage();
            } else {
                this.lastErrorCode = -999;
                this.lastError = "response null";
            }
            return false;
        }
    }

    /**
     * A plain task counts as one step; GroupTask returns its sub-task count, which drives progress
     * and completion.
     */
    public int getStepCount() {
        return 1;
    }

    protected void notifyTaskChanged(final Task task, final int i) {
        if (this.listener != null) {
            this.listener.onTaskAdded(task, i);
        }
    }

    protected void notifyProgress(final Task task, final int i) {
        if (this.listener != null) {
            this.listener.onTaskChanged(task, i);
        }
    }

    protected void cancel() {
        this.cancelled = true;
    }

    protected boolean isRunning() {
        return !this.cancelled;
    }

    public boolean isTopLevel() {
        return this.parentTaskId < 0;
    }

    void reset() {
        // Only tries, the cancel flag and status are cleared; result, progress and finishTime stay
        // as they were.
        this.triedTimes = 0;
        this.cancelled = false;
        setStatus(TaskStatus.waiting);
    }

    public boolean isWaiting() {
        return this.status == TaskStatus.waiting;
    }

    public boolean isUploading() {
        return this.status == TaskStatus.uploading;
    }

    public boolean isFinished() {
        return this.status == TaskStatus.finished;
    }

    public boolean isFailed() {
        return this.status == TaskStatus.failed;
    }

    public int getFinishedStep() {
        return this.finishedStep;
    }

    public long getTaskId() {
        return this.taskId;
    }

    public ActionType getBizType() {
        return this.bizType;
    }

    public int getTypeCode() {
        return this.typeCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (this.taskId == ((Task) obj).taskId) {
            return true;
        }
        return false;
    }

    public int getProgress() {
        return this.progress;
    }

    public boolean hasTaskId() {
        return this.taskId != TaskQueue.queueKey;
    }

    public boolean isNotFinished() {
        return this.status != TaskStatus.finished;
    }

    final BaseEngine resolveOperation() {
        // The operation is rebuilt from bizType when absent. The task registers as transfer
        // listener only for post requests, and that is what feeds onTransferProgress.
        if (this.operation == null) {
            this.operation = TaskHelper.createOperation(this.bizType);
        }
        if (this.operation != null) {
            this.needsCallback = this.operation.isPost();
            if (this.needsCallback) {
                this.operation.setListener(this);
            }
        }
        return this.operation;
    }

    @Override
    public int hashCode() {
        // Mixes the high and low 32 bits of taskId, consistent with equals, which compares only
        // taskId.
        return (((int) (this.taskId ^ (this.taskId >>> 32))) + 31) * 1;
    }

    final void ensureParams() {
        if (this.params == null) {
            this.params = new HashMap();
        }
    }

    protected void onUploadResult() {
        // After a successful attempt, the uploaded file is deleted only when its path ends with
        // the temporary upload name. Errors here, such as ufile not being a File, are printed and
        // never fail the task.
        if (EngineResult.isSuccess(this.result)) {
            try {
                File file = (File) this.result.getParams().get("ufile");
                if (file != null && file.exists()) {
                    String absolutePath = file.getAbsolutePath();
                    Logger.debug("queuedtask", absolutePath);
                    if (absolutePath.endsWith("kx_upload_tmp.jpg")) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public EngineResult getResult() {
        return this.result;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public BaseEngine getOperation() {
        return this.operation;
    }
}
