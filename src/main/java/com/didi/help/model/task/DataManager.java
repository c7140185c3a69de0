/*
 * Process-wide facade that creates and starts the user-related tasks, each bound to the caller's
 * listener and id. Those tasks reach the shared UserRepository through the package-private
 * apiClient field, and the instance itself serves as CheckVersionTask's lock.
 */
package com.didi.help.model.task;

import com.didi.help.model.data.UserRepository;

public class DataManager {
    public static final String TAG = DataManager.class
            .getSimpleName();
    private static DataManager instance;
    UserRepository apiClient;

    private DataManager() {
        apiClient = UserRepository.getInstance();
    }

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Each call creates a new task, so repeated calls run in parallel on BaseTask's pool; only
     * version checks are serialized, on this object's monitor.
     */
    public void checkVersion(int id, TaskListener listener) {
        CheckVersionTask task = new CheckVersionTask(this, id, listener);
        task.start();
    }

    public void fetchUserInfo(int id, TaskListener listener, String userId) {
        FetchUserInfoTask task = new FetchUserInfoTask(this, id, listener);
        task.start(userId);
    }

    public void loadHistory(int id, TaskListener listener, String userId) {
        HistoryTask task = new HistoryTask(this, id, listener);
        task.start(userId);
    }

    public void loadRankList(int id, TaskListener listener, String userId) {
        RankListTask task = new RankListTask(this, id, listener);
        task.start(userId);
    }
}
