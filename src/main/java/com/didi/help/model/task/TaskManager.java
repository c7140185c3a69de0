package com.didi.help.model.task;

public class TaskManager {
    private static TaskManager instance;

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void clearCache(int id, TaskListener listener) {
        ClearCacheTask task = new ClearCacheTask(this, id, listener);
        task.start();
    }
}
