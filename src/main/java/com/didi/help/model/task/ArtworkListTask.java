/*
 * Fetches the artwork list for a user and location and stores each entry locally, running on
 * BaseTask's shared pool. It must be started with start(uuid, userType) so the fields are set
 * before the background run reads them. The location JSON comes from the owner's user store.
 */
package com.didi.help.model.task;

import com.didi.help.exception.AppException;
import com.didi.help.exception.MessageException;
import com.didi.help.model.dto.ArtworkDTO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ArtworkListTask extends BaseTask {
    final ArtworkManager owner;
    private String uuid;
    private int userType;

    ArtworkListTask(ArtworkManager owner, int id, TaskListener listener) {
        super(id, listener);
        this.owner = owner;
    }

    @Override
    protected void doInBackground() throws AppException, MessageException,
            JSONException {
        JSONObject lbs = owner.store.getLbsCache();

        ArrayList<ArtworkDTO> list = owner.artworkStore.getArtworkList(
                uuid, userType, lbs);
        // An empty list counts as a failure: nothing is inserted, and the AppException reaches
        // BaseTask.run and becomes an error callback.
        if (list.isEmpty()) {
            throw new AppException();
        }

        for (ArtworkDTO artwork : list) {
            owner.artworkStore.insertArtwork(uuid, artwork);
        }
    }

    protected void start(String uuid, int userType) {
        this.uuid = uuid;
        this.userType = userType;
        super.start();
    }
}
