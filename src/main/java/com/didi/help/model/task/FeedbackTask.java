package com.didi.help.model.task;

import com.didi.help.exception.MessageException;
import com.didi.help.model.data.ArtworkRepository;

import org.json.JSONException;

public class FeedbackTask extends BaseTask {
    private ArtworkRepository localStore;
    private String title;
    private String content;

    public FeedbackTask(int id, TaskListener listener) {
        super(id, listener);
        localStore = ArtworkRepository.getInstance();
    }

    @Override
    protected void doInBackground() throws MessageException, JSONException {
        localStore.reportArtwork(title, content);
    }

    public void submitFeedback(String title, String content) {
        this.title = title;
        this.content = content;
        super.start();
    }
}
