package com.didi.help.model.task;

import com.didi.help.exception.MessageException;

import org.json.JSONException;

class FetchUserInfoTask extends BaseTask {
    final DataManager owner;
    private String userId;

    FetchUserInfoTask(DataManager owner, int id, TaskListener listener) {
        super(id, listener);
        this.owner = owner;
    }

    @Override
    protected void doInBackground() throws MessageException, JSONException {
        owner.apiClient.fetchUserInfo(userId);
    }

    protected void start(String userId) {
        this.userId = userId;
        super.start();
    }
}
