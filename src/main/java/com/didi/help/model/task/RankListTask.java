/*
 * Fetches ranking entries for a user through fetchFind and stores them in the task Bundle under
 * RankListDTO.TAG. It must be started with start(userId) so the field is set before the worker
 * reads it.
 */
package com.didi.help.model.task;

import com.didi.help.exception.MessageException;
import com.didi.help.model.dto.RankListDTO;

import java.util.ArrayList;

import org.json.JSONException;

class RankListTask extends BaseTask {
    final DataManager owner;
    private String userId;

    RankListTask(DataManager owner, int id, TaskListener listener) {
        super(id, listener);
        this.owner = owner;
    }

    @Override
    protected void doInBackground() throws MessageException, JSONException {
        ArrayList<RankListDTO> list = owner.apiClient.fetchFind(userId);
        getData().putParcelableArrayList(RankListDTO.TAG, list);
    }

    protected void start(String userId) {
        this.userId = userId;
        super.start();
    }
}
