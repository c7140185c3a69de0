/*
 * Fetches a user's history through the repository's fetchDynamic and leaves it in the task Bundle
 * under HistoryDTO.TAG. start(userId) sets the user before submitting, since doInBackground reads
 * that field on the worker thread.
 */
package com.didi.help.model.task;

import com.didi.help.exception.MessageException;
import com.didi.help.model.dto.HistoryDTO;

import java.util.ArrayList;

import org.json.JSONException;

class HistoryTask extends BaseTask {
    final DataManager owner;
    private String userId;

    HistoryTask(DataManager owner, int id, TaskListener listener) {
        super(id, listener);
        this.owner = owner;
    }

    @Override
    protected void doInBackground() throws MessageException, JSONException {
        ArrayList<HistoryDTO> history = owner.apiClient.fetchDynamic(
                userId);
        getData().putParcelableArrayList(HistoryDTO.TAG, history);
    }

    protected void start(String userId) {
        this.userId = userId;
        super.start();
    }
}
