package com.didi.help.model.task;

import com.didi.help.exception.MessageException;
import com.didi.help.model.data.ArtworkRepository;

import org.json.JSONException;

public class ReportArtworkTask extends BaseTask {
    private ArtworkRepository artworkStore;
    private String userId;
    private String artworkId;

    public ReportArtworkTask(int id, TaskListener listener) {
        super(id, listener);
        artworkStore = ArtworkRepository.getInstance();
    }

    @Override
    protected void doInBackground() throws MessageException, JSONException {
        artworkStore.reportArtwork(userId, artworkId);
    }

    public void reportArtwork(String userId, String artworkId) {
        this.userId = userId;
        this.artworkId = artworkId;
        super.start();
    }
}
