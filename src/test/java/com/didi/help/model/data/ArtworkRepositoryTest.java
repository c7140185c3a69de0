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
        artwork.setTitle("art7");
        artwork.setType(2);
        artwork.setCover("A text");
        artwork.setArtist("Somewhere");
        artwork.setMedium("author");
        artwork.setSummary("Author");
        artwork.setWidth(3);
        long older = store.insertArtwork("me", artwork);
        artwork.setTitle("art8");
        long newer = store.insertArtwork("me", artwork);
        store.insertArtwork("other", artwork);

        ArtworkDTO latest = store.getLatestArtwork("me");
        assertEquals(newer, latest.getArtworkId());
        assertEquals("art8", latest.getTitle());
        assertEquals("A text", latest.getCover());
        assertEquals(3, latest.getWidth());

        store.deleteArtwork(newer);
        assertEquals(older, store.getLatestArtwork("me").getArtworkId());
        store.deleteArtwork(older);
        assertNull(store.getLatestArtwork("me"));
    }
}
