/*
 * Clears the bitmap cache on BaseTask's pool; a FileNotFoundException becomes the listener's error
 * callback, otherwise success follows.
 */
package com.didi.help.model.task;

import com.didi.help.util.FileCache;

import java.io.FileNotFoundException;

class ClearCacheTask extends BaseTask {
    final TaskManager owner;

    ClearCacheTask(TaskManager owner, int id, TaskListener listener) {
        super(id, listener);
        this.owner = owner;
    }

    @Override
    protected void doInBackground() throws FileNotFoundException {
        FileCache.clearBitmapCache();
    }
}
