/*
 * Inserts one ArtworkDTO twice for the same owner, changing artId in between, and once for another
 * owner. getLatestArtwork must return the newer row with its fields, fall back to the older row
 * after a delete, and return null once both are gone.
 */
package com.didi.help.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.didi.help.model.dto.ArtworkDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArtworkRepositoryTest {

    @Test
    public void insertedArtworkIsTheLatestUntilDeleted() {
        ArtworkRepository store = ArtworkRepository.getInstance();
        ArtworkDTO artwork = new ArtworkDTO();
        artwork.setArtId("art7");
        artwork.setType(2);
        artwork.setContent("A text");
        artwork.setAddress("Somewhere");
        artwork.setCreatorId("author");
        artwork.setNickname("Author");
        artwork.setCommentsCount(3);
        // insertArtwork returns the row id. That id is compared with getArtworkId and passed to
        // deleteArtwork.
        long older = store.insertArtwork("me", artwork);
        artwork.setArtId("art8");
        long newer = store.insertArtwork("me", artwork);
        // The row stored for "other" must never count as the latest for "me".
        store.insertArtwork("other", artwork);

        ArtworkDTO latest = store.getLatestArtwork("me");
        assertEquals(newer, latest.getArtworkId());
        assertEquals("art8", latest.getArtId());
        assertEquals("A text", latest.getContent());
        assertEquals(3, latest.getCommentsCount());

        store.deleteArtwork(newer);
        assertEquals(older, store.getLatestArtwork("me").getArtworkId());
        store.deleteArtwork(older);
        assertNull(store.getLatestArtwork("me"));
    }
}
