package com.didi.help.model.task;

import com.didi.help.exception.AppException;
import com.didi.help.exception.MessageException;
import com.didi.help.model.dto.ArtworkDTO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ArtworkListTask extends BaseTask {
    final ArtworkManager owner;
    private String key;
    private int page;

    ArtworkListTask(ArtworkManager owner, int id, TaskListener listener) {
        super(id, listener);
        this.owner = owner;
    }

    @Override
    protected void doInBackground() throws AppException, MessageException,
            JSONException {
        JSONObject params = owner.apiClient.getLbsCache();

        ArrayList<ArtworkDTO> list = owner.localStore.getArtworkList(
                key, page, params);
        if (list.isEmpty()) {
            throw new AppException();
        }

        for (ArtworkDTO e : list) {
            owner.localStore.insertArtwork(key, e);
        }
    }

    protected void start(String type, int page) {
        this.key = type;
        this.page = page;
        super.start();
    }
}
