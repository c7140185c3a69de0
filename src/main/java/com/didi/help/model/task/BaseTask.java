/*
 * Base for background jobs that run on a shared cached thread pool and report progress to a
 * TaskListener on the main thread. start submits the task; run posts a start message, calls
 * doInBackground, then posts success or error. Each message carries the task itself, so
 * TaskHandler can reach its listener. Subclasses leave results in the Bundle from getData, and the
 * listener reads them back through its task reference, which is why the constructor binds the
 * listener to the task.
 */
package com.didi.help.model.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.help.AppContext;
import com.didi.help.exception.AppException;
import com.didi.help.exception.MessageException;
import com.didi.help.util.Logger;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

public abstract class BaseTask implements Runnable {
    static final int MSG_START = 10000;
    static final int MSG_CANCEL = 10001;
    static final int MSG_SUCCESS = 10002;
    static final int MSG_ERROR = 10003;
    /**
     * A cached pool gives every started task a thread at once, so tasks run concurrently with no
     * ordering between them.
     */
    protected static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    protected static final Context CONTEXT = AppContext.getAppContext();
    private static final Handler MAIN_HANDLER;
    static {
        // Bound to the main looper, so listener callbacks always run on the UI thread no matter
        // which worker posted them.
        MAIN_HANDLER = new TaskHandler(Looper.getMainLooper());
    }
    private Future future;
    /**
     * Set on the worker before the error message is posted, so the main thread can read it in
     * onError.
     */
    private Throwable error;
    private Bundle data = new Bundle();
    private int taskId = -1;
    private int priority = -1;
    TaskListener listener;

    protected BaseTask(int id, TaskListener listener) {
        taskId = id;
        this.listener = listener;
        if (this.listener != null) {
            this.listener.setTask(this);
        }
    }

    private void notifyError(Throwable t) {
        error = t;
        Message msg = MAIN_HANDLER.obtainMessage(MSG_ERROR);
        msg.obj = this;
        msg.sendToTarget();
    }

    private void notifyStart() {
        Message msg = MAIN_HANDLER.obtainMessage(MSG_START);
        msg.obj = this;
        msg.sendToTarget();
    }

    private void notifySuccess() {
        Message msg = MAIN_HANDLER.obtainMessage(MSG_SUCCESS);
        msg.obj = this;
        msg.sendToTarget();
    }

    protected abstract void doInBackground() throws AppException,
            MessageException, IOException, NoSuchAlgorithmException,
            JSONException;

    public Bundle getData() {
        return data;
    }

    public int getTaskId() {
        return taskId;
    }

    public Throwable getError() {
        return error;
    }

    protected void start() {
        future = EXECUTOR.submit(this);
    }

    /**
     * Does nothing if start was never called. Otherwise it interrupts the worker; if the interrupt
     * flag is still set after doInBackground, run posts no success or error message, so the
     * listener sees only onStart.
     */
    public void cancel() {
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    public void run() {
        try {
            notifyStart();
            doInBackground();
            // Checked after doInBackground, so a task interrupted by cancel keeps its start
            // notification but gets no success callback.
            if (!Thread.currentThread().isInterrupted()) {
                notifySuccess();
            }
        } catch (Throwable e) {
            Logger.logError(getClass().getSimpleName(), "Execute Task Failed!", e);
            if (!Thread.currentThread().isInterrupted()) {
                notifyError(e);
            }
        }
    }
}
