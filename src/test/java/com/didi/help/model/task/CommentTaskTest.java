/*
 * Checks that comment drafts saved for a published artwork get posted to the server and read back
 * through CommentTask in pages, newest first. The page helper issues one fetch and unwraps the
 * CommentDTO from the Result bundle. Each later page is requested by passing the id of the last
 * comment on the previous page.
 */
package com.didi.help.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.help.ServerCase;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.data.CommentDraftManager;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.model.dto.CommentDTO;
import com.didi.help.model.dto.CommentDraftDTO;

import org.junit.Test;

public class CommentTaskTest extends ServerCase {

    /**
     * A null lastId asks for the first page; otherwise the page starts after the given comment id.
     * Any fetch whose Result is not ok fails the test here.
     */
    private CommentDTO page(String artId, String lastId) throws Exception {
        Result result = new Result();
        new CommentTask(10000, result).fetchComment(artId, lastId);
        assertTrue(result.await().ok);
        return result.getData().getParcelable(CommentDTO.TAG);
    }

    @Test
    public void postedCommentsArePagedTenAtATime() throws Exception {
        final String ann = register("13800000041", "Ann");
        ArtworkDTO artwork = publish(ann, "hello");

        // as CommentFragment does on send
        final CommentDraftManager drafts = CommentDraftManager.getInstance();
        // Eleven drafts are one more than a page holds, so the second page must contain exactly
        // one comment.
        for (int i = 0; i < 11; i++) {
            CommentDraftDTO draft = new CommentDraftDTO();
            draft.setArtId(artwork.getArtId());
            draft.setArtworkId(String.valueOf(artwork.getArtworkId()));
            draft.setContent("c" + i);
            drafts.saveDraft(ann, draft);
        }
        // Drafts are sent in the background. getDraft returning null means none are left, which is
        // taken as the sign that all eleven were posted.
        waitFor(() -> drafts.getDraft(ann) == null);

        CommentDTO first = page(artwork.getArtId(), null);
        assertEquals(11, first.getTotal());
        assertEquals(10, first.getComments().size());
        assertEquals("c10", first.getComments().get(0).getContent());
        assertEquals("Ann", first.getComments().get(0).getNickname());

        // With 11 comments newest first, page one holds c10 down to c1. Paging after its tenth
        // entry, c1, leaves only c0.
        CommentDTO second = page(artwork.getArtId(), first.getComments().get(9).getId());
        assertEquals(1, second.getComments().size());
        assertEquals("c0", second.getComments().get(0).getContent());
    }
}
