package com.didi.help.model.task;

import com.didi.help.exception.MessageException;

import org.json.JSONException;

class RemoveItemTask extends BaseTask {
    final DataManager owner;
    private String itemId;

    RemoveItemTask(DataManager owner, int id, TaskListener listener) {
        super(id, listener);
        this.owner = owner;
    }

    @Override
    protected void doInBackground() throws MessageException, JSONException {
        owner.apiClient.fetchUserInfo(itemId);
    }

    protected void start(String itemId) {
        this.itemId = itemId;
        super.start();
    }
}
