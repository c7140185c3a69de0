/*
 * Loads one page of comments for an artwork and puts the result in the task Bundle under
 * CommentDTO.TAG, for the listener to read in onSuccess. Unlike the other tasks it is public and
 * built directly. It is started through fetchComment, which sets its parameters before submitting.
 */
package com.didi.help.model.task;

import com.didi.help.exception.MessageException;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.dto.CommentDTO;

import org.json.JSONException;

public class CommentTask extends BaseTask {
    private ArtworkRepository artworkStore;
    private String artworkId;
    private String lastId;

    public CommentTask(int id, TaskListener listener) {
        super(id, listener);
        artworkStore = ArtworkRepository.getInstance();
    }

    @Override
    protected void doInBackground() throws MessageException, JSONException {
        CommentDTO dto = artworkStore.getComments(artworkId, lastId);
        getData().putParcelable(CommentDTO.TAG, dto);
    }

    public void fetchComment(String artworkId, String lastId) {
        this.artworkId = artworkId;
        this.lastId = lastId;
        super.start();
    }
}
