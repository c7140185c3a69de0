package com.didi.help.model.task;

import com.didi.help.exception.MessageException;
import com.didi.help.model.dto.RankListDTO;

import java.util.ArrayList;

import org.json.JSONException;

class RankListTask extends BaseTask {
    final DataManager owner;
    private String category;

    RankListTask(DataManager owner, int id, TaskListener listener) {
        super(id, listener);
        this.owner = owner;
    }

    @Override
    protected void doInBackground() throws MessageException, JSONException {
        ArrayList<RankListDTO> list = owner.apiClient.fetchFind(category);
        getData().putParcelableArrayList(RankListDTO.TAG, list);
    }

    protected void start(String category) {
        this.category = category;
        super.start();
    }
}
