/*
 * Delivers BackgroundTask results on the looper it was given. Each message carries the task in
 * obj. A finish message calls onFinish with the task's Bundle, and an error message reads the
 * Throwable stored under Throwable's class name and passes it to onError. Other codes are ignored.
 */
package com.didi.help.model.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {
	
	static final int MSG_FINISH_BACKGROUND_TASK = 10000;
	static final int MSG_ERR_BACKGROUND_TASK = 10001;
	static final int MSG_UPDATE_BACKGROUD_TASK = 10002;
	
	MessageHandler(Looper looper) {
		super(looper);
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_FINISH_BACKGROUND_TASK: {
			BackgroundTask task = (BackgroundTask) msg.obj;
			task.onFinish(task.data);
			break;
		}
		case MSG_ERR_BACKGROUND_TASK: {
			BackgroundTask task = (BackgroundTask) msg.obj;
			Throwable e = (Throwable) task.data.getSerializable(Throwable.class.getName());
			task.onError(task.data, e);
			break;
		}
		case MSG_UPDATE_BACKGROUD_TASK: {
			BackgroundTask task = (BackgroundTask) msg.obj;
			task.onUpdate(task.data);
		}
		default: {
			break;
		}
		}
	}
}
