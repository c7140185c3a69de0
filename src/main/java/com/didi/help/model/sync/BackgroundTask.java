/*
 * Base for work that runs on a worker thread and reports back on the main thread. run calls
 * doInBackground with the task's own Bundle. finish or fail then posts this task to a
 * MessageHandler on the main looper, which calls onFinish or onError there with that same Bundle.
 */
package com.didi.help.model.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.help.exception.MessageException;

import java.io.IOException;

import org.json.JSONException;

public abstract class BackgroundTask implements Runnable {

	private static Handler handler = new MessageHandler(Looper.getMainLooper());;
	
	Bundle data = new Bundle();

	protected abstract void doInBackground(Bundle data) throws MessageException, IOException, JSONException;
	
	protected abstract void onError(Bundle data, Throwable e);
	
	protected abstract void onFinish(Bundle data);

	protected void onUpdate(Bundle data) {
		
	}
	
	protected final void finish() {
		Message msg = handler.obtainMessage(MessageHandler.MSG_FINISH_BACKGROUND_TASK, this);
		msg.sendToTarget();
	}
	
	protected final void fail(Throwable e) {
		data.putSerializable(Throwable.class.getName(), e);
		Message msg = handler.obtainMessage(MessageHandler.MSG_ERR_BACKGROUND_TASK, this);
		msg.sendToTarget();
	}
	
	// Runnable interface implementation

	@Override
	public final void run() {
		try {
			doInBackground(data);
			// An interrupt during doInBackground, such as the one from shutdownNow in
			// ExecutorManager, ends the task with neither callback.
			if (Thread.currentThread().isInterrupted())
				throw new InterruptedException();
			finish();
		} catch (Throwable e) {
			if (!(e instanceof InterruptedException))
				fail(e);
		}
	}
}
