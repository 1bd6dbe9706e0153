/*
 * Runs an ordered list of sub-tasks as one task. runStep keeps picking the first step whose
 * dependency is finished and whose tries remain, runs it with the group as its listener, and stops
 * when no step qualifies or the group is cancelled. Child status and progress events come back
 * through the TaskListener methods, which forward them upward, count finished steps and blend
 * child progress into the group's. The group succeeds only when every step has finished.
 */
package com.alvoria.meike.task;

import android.content.Context;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupTask extends Task implements TaskListener {
    /**
     * Ordered steps. Each step's stepInGroup is its index in this list, and dependentStepId values
     * refer to those indexes.
     */
    private final ArrayList subTasks = new ArrayList();
    /**
     * Retry cap for steps, replaced by the threshold last passed to hasTriedAtLeast.
     */
    private int maxTries = 3;

    GroupTask(ActionType actionType) {
        this.groupMode = GroupMode.grouped;
        this.bizType = actionType;
    }

    private synchronized Task nextRunnable() {
        // Returns null once every step is counted finished or when no step qualifies. Scanning
        // from index 0 makes earlier steps run first.
        Task task = null;
        if (this.finishedStep < getStepCount()) {
            for (int i = 0; i < getStepCount(); i++) {
                Task task2 = (Task) this.subTasks.get(i);
                if (canRun(task2)) {
                    task = task2;
                    break;
                }
            }
        }
        return task;
    }

    // A step may run once it is unfinished, the step it depends on is finished and its tries are not used up
    private boolean canRun(Task task) {
        if (task == null) {
            return false;
        }
        int i = task.dependentStepId;
        if (task.isNotFinished() && (i < 0 || ((Task) this.subTasks.get(i)).isFinished())) {
            // With the default of 3, a step already tried 3 times still qualifies, so a failing
            // step can run a fourth time.
            return task.triedTimes <= this.maxTries;
        } else {
            return false;
        }
    }

    @Override
    protected void runStep(Context context) {
        // A failed step stays not finished, so it is picked again at once until its tries exceed
        // maxTries. The loop ends on that, when all steps are finished, or on cancel.
        while (isRunning()) {
            Task nextRunnable = nextRunnable();
            if (nextRunnable == null) {
                return;
            }
            nextRunnable.run(context, this);
        }
    }

    public void add(BaseEngine operation, ActionType taskType) {
        addWithStep(operation, taskType, -1);
    }

    public void addWithStep(BaseEngine operation, ActionType taskType, int dependent) {
        addTask(Task.createTask(operation, taskType), dependent);
    }

    /**
     * Replaces the steps without renumbering them, so their stepInGroup and dependentStepId must
     * already match list positions.
     */
    public synchronized void setTasks(ArrayList tasks) {
        this.subTasks.clear();
        if (tasks != null) {
            this.subTasks.addAll(tasks);
        }
    }

    @Override
    boolean hasTriedAtLeast(int tries) {
        // Setting maxTries here makes the caller's threshold the retry cap that canRun uses.
        this.maxTries = tries;
        if (super.hasTriedAtLeast(tries)) {
            return true;
        }
        Iterator it = this.subTasks.iterator();
        while (it.hasNext()) {
            if (((Task) it.next()).hasTriedAtLeast(tries)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTaskChanged(Task task, int progressOfTask) {
        notifyProgress(task, progressOfTask);
        int i = this.progress;
        // Group percent is the finished steps plus the running step's share. For 3 steps with 1
        // finished and the child at 50, this gives (100 + 50) / 3 = 50. It is re-reported only
        // after a move of more than 10 points or at 100.
        int finishedStep = (int) (((((float) this.finishedStep) * 100.0f) + progressOfTask) / ((float) getStepCount()));
        if (Math.abs(finishedStep - i) > 10 || finishedStep == 100) {
            this.progress = finishedStep;
            Logger.debug("queueadapter", "progress:" + progressOfTask + "," + getProgress());
            notifyProgress(this, this.progress);
        }
    }

    @Override
    public void onTaskAdded(Task task, int status) {
        // Every child status change is forwarded unchanged; only a change to finished advances the
        // count and notifies dependants.
        notifyTaskChanged(task, status);
        switch (task.status) {
            case finished:
                this.finishedStep++;
                notifyTaskChanged(this, 2);
                // Each unfinished step that depends on the finished one gets its result through
                // the onChildStepChanged hook, which does nothing here.
                ArrayList childrenOf = getChildrenOf((long) task.stepInGroup);
                if (childrenOf.size() > 0) {
                    EngineResult engineResult = task.result;
                    int i = task.stepInGroup;
                    Iterator it = childrenOf.iterator();
                    while (it.hasNext()) {
                        onChildStepChanged(i, engineResult, (Task) it.next());
                    }
                    break;
                }
                break;
            default:
                break;
        }
    }

    protected void onChildStepChanged(int childStepInGroup, EngineResult childResult, Task child) {
    }

    @Override
    protected boolean isSucceeded() {
        return this.finishedStep == getStepCount();
    }

    @Override
    public synchronized int getStepCount() {
        return this.subTasks.size();
    }

    public synchronized void addTask(Task task, int dependentStepId) {
        // stepInGroup is the index the task is about to take. A dependentStepId must be -1 or the
        // index of a step already in the list, otherwise the get in canRun fails.
        task.stepInGroup = getStepCount();
        task.dependentStepId = dependentStepId;
        this.subTasks.add(task);
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect scheduling.
     */
    public synchronized ArrayList getTasks() {
        return this.subTasks;
    }

    private synchronized ArrayList getChildrenOf(long stepInGroup) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        Iterator it = this.subTasks.iterator();
        while (it.hasNext()) {
            Task task = (Task) it.next();
            if (!task.isFinished() && task.dependentStepId == stepInGroup) {
                arrayList.add(task);
            }
        }
        return arrayList;
    }

    @Override
    void reset() {
        // Finished steps keep their status and finishedStep is not cleared, so a rerun continues
        // with the remaining steps.
        super.reset();
        Iterator it = this.subTasks.iterator();
        while (it.hasNext()) {
            Task task = (Task) it.next();
            if (!task.isFinished()) {
                task.reset();
            }
        }
    }

    public Task getLastTask() {
        if (this.subTasks != null) {
            int size = this.subTasks.size();
            if (size > 0) {
                return (Task) this.subTasks.get(size - 1);
            }
        }
        return null;
    }

    public Task findTaskByType(ActionType actionType) {
        if (this.subTasks != null) {
            Iterator it = this.subTasks.iterator();
            while (it.hasNext()) {
                Task task = (Task) it.next();
                // A null type matches the first step.
                if (actionType == null || task.getBizType() == actionType) {
                    return task;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
