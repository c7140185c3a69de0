package com.didi.help.model.task;

import com.didi.help.exception.MessageException;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.dto.CommentDTO;

import org.json.JSONException;

public class CommentTask extends BaseTask {
    private ArtworkRepository localStore;
    private String commentId;
    private String userId;

    public CommentTask(int id, TaskListener listener) {
        super(id, listener);
        localStore = ArtworkRepository.getInstance();
    }

    @Override
    protected void doInBackground() throws MessageException, JSONException {
        CommentDTO dto = localStore.getComments(commentId, userId);
        getData().putParcelable(CommentDTO.TAG, dto);
    }

    public void fetchComment(String commentId, String userId) {
        this.commentId = commentId;
        this.userId = userId;
        super.start();
    }
}
