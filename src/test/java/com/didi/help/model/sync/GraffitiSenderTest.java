/*
 * Tests how content passes between two users registered on the local server. An artwork one user
 * publishes is listed to another user exactly once through ArtworkManager and ArtworkRepository.
 * Drawings sent to a friend reach that friend through MessageListRefresher and are then fetched
 * with DownloadWorker. Each test registers its users with ServerCase helpers, waits on an
 * asynchronous Result or a polled condition, and then checks repository state.
 */
package com.didi.help.model.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.model.LatLng;
import com.didi.help.ServerCase;
import com.didi.help.exception.AppException;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.model.dto.GraffitiDTO;
import com.didi.help.model.dto.TextListDTO;
import com.didi.help.model.task.ArtworkManager;

import org.junit.Test;

import java.util.List;
import java.util.Vector;

public class GraffitiSenderTest extends ServerCase {

    @Test
    public void publishedArtworkIsListedOnceToOthersWithItsDetail() throws Exception {
        String ann = register("13800000021", "Ann");
        String artId = publish(ann, "hello").getArtId();

        String bob = register("13800000022", "Bob");
        Result first = new Result();
        // Bob has not yet been shown Ann's artwork, so the first load succeeds and the repository
        // keeps that artwork as his latest.
        ArtworkManager.getInstance().loadArtwork(10000, first, bob, 0);
        assertTrue(first.await().ok);
        ArtworkDTO listed = ArtworkRepository.getInstance().getLatestArtwork(bob);
        assertEquals(artId, listed.getArtId());
        assertEquals("hello", listed.getContent());
        assertEquals("CD", listed.getAddress());
        assertEquals("Ann", listed.getNickname());

        Result second = new Result();
        // A second load with the same arguments finds nothing new for Bob, so the Result fails
        // with an AppException instead of repeating the artwork.
        ArtworkManager.getInstance().loadArtwork(10000, second, bob, 0);
        assertFalse(second.await().ok);
        assertTrue(second.getError() instanceof AppException);

        // The detail counts Bob's one listing as a single visit. Its first item is a LatLng whose
        // latitude is compared with 39.9 to within 1e-9.
        TextListDTO detail = ArtworkRepository.getInstance().getTrackDetail(bob, artId, false);
        assertEquals("1", detail.getVisitCount());
        assertEquals("100%", detail.getEfficiency());
        assertEquals(39.9, ((LatLng) detail.getItems().get(0)).latitude, 1e-9);
    }

    @Test
    public void drawingsSentToAFriendAreGivenOnceAndDownloaded() throws Exception {
        final String bob = register("13800000032", "Bob");
        final String ann = register("13800000031", "Ann");
        // Bob accepts Ann's request, so the two are friends before any drawing is sent.
        users.sendFriendRequest(ann, bob, "");
        users.replyFriendRequest(bob, ann);

        final GraffitiManager graffiti = GraffitiManager.getInstance();
        sendTwoDrawings(ann, bob);

        // The refresh runs in the background, so the test polls until both drawings are in Bob's
        // graffiti list. His pending messages must then be empty.
        MessageListRefresher.getInstance().refresh(bob);
        waitFor(() -> graffiti.getGraffitis(bob).size() == 2);
        assertTrue(users.fetchMessages(bob).isEmpty());

        // as PaintShowActivity's pages load them
        final List<String> files = new Vector<String>();
        for (Object received : graffiti.getGraffitis(bob)) {
            assertEquals(ann, ((GraffitiDTO) received).getUser().getUuid());
            DownloadWorker.getInstance().enqueue(((GraffitiDTO) received).getGraffitiUrl(), new DownloadListener() {
                public void onProgress(String url, long finished, long total) {
                }

                public void onComplete(String url, String path) {
                    files.add(path);
                }

                public void onError(Throwable e) {
                }
            }, false);
        }
        waitFor(() -> files.size() == 2);
        // Only the file that finished downloading first is decoded. Its pixel at (1,1) must be
        // opaque red, 0xffff0000 in ARGB.
        assertEquals(0xffff0000, BitmapFactory.decodeFile(files.get(0)).getPixel(1, 1));
    }
}
