/*
 * Runs on the main looper and turns BaseTask messages into listener callbacks, choosing the
 * callback from the message code. It drops messages whose obj is not a BaseTask, messages whose
 * task has no listener, and unknown codes.
 */
package com.didi.help.model.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TaskHandler extends Handler {

    TaskHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj == null || !(msg.obj instanceof BaseTask)) {
            return;
        }

        BaseTask task = (BaseTask) msg.obj;
        if (task.listener == null) {
            /*
             * Skip Message
             */
            return;
        }

        switch (msg.what) {
        case BaseTask.MSG_START:
            task.listener.onStart();
            break;
        case BaseTask.MSG_ERROR:
            task.listener.onError();
            break;
        case BaseTask.MSG_SUCCESS:
            task.listener.onSuccess();
            break;
        case BaseTask.MSG_CANCEL:
            task.listener.onCancel();
            break;
        default:
        }
    }
}
