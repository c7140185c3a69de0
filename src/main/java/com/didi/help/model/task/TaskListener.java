/*
 * Callback base bound to one BaseTask by that task's constructor. The on methods are no-ops meant
 * to be overridden, and getData, getTaskId and getError read through to the bound task.
 */
package com.didi.help.model.task;

import android.os.Bundle;

public abstract class TaskListener {
    protected BaseTask task;

    /**
     * Does nothing until a task has bound this listener.
     */
    public void cancel() {
        if (task != null) {
            task.cancel();
        }
    }

    protected void setTask(BaseTask task) {
        this.task = task;
    }

    /**
     * Throws NullPointerException if called before a task has bound this listener; the same holds
     * for getTaskId and getError.
     */
    public Bundle getData() {
        return task.getData();
    }

    public int getTaskId() {
        return task.getTaskId();
    }

    public Throwable getError() {
        return task.getError();
    }

    protected void onStart() {
    }

    protected void onCancel() {
    }

    protected void onSuccess() {
    }

    protected void onError() {
    }
}
