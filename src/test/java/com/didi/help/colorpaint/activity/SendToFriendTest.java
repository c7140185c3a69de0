/*
 * A pad opened for a friend sends a photo with one stroke and one sticker. After send, the pad
 * finishes, the sender's draft clears, and FileCache.graffitiSendDir is left empty. The
 * recipient's first fetched message must come from the sender and carry JSON whose "url" serves a
 * JPEG of at most 100 KB. That JPEG must show the photo, the stroke and the sticker colours at
 * fixed points.
 */
package com.didi.help.colorpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.model.dto.MessageDTO;
import com.didi.help.util.FileCache;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URL;

public class SendToFriendTest extends PadCase {

    @Test
    public void sentPictureReachesTheFriendAndItsFileIsRemoved() throws Exception {
        String bob = register("13800000042", "Bob");
        String ann = register("13800000041", "Ann");
        users.sendFriendRequest(ann, bob, "");
        users.replyFriendRequest(bob, ann);
        PaintPadActivity pad = padForFriend(bob);
        shoot(pad);
        line(pad.findViewById(R.id.paintpad), 100);
        sticker(pad, 0);

        pad.findViewById(R.id.btn_sendall1).performClick();
        assertTrue(Host.runUntil(pad::isFinishing));
        // The directory is checked only after the draft clears, since finishing the pad alone does
        // not mean the upload is done.
        waitFor(() -> GraffitiManager.getInstance().getGraffitiDraft(ann) == null);
        assertEquals(0, FileCache.graffitiSendDir.list().length);

        MessageDTO message = users.fetchMessages(bob).get(0);
        assertEquals(ann, message.getSenderId());
        byte[] jpeg = new URL(new JSONObject(message.getContent()).getString("url")).openStream().readAllBytes();
        // 102400 bytes is 100 × 1024.
        assertTrue(jpeg.length <= 102400);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The points are chosen apart. (100, 100) is on the stroke drawn along y=100, (100, 300)
        // is off it on the photo, and (160, 235) falls inside the sticker added by sticker(pad,
        // 0).
        assertTrue(near(0xff0000ff, sent.getPixel(100, 300))); // the photo
        assertTrue(near(0xffffffff, sent.getPixel(100, 100))); // the stroke, white at first
        assertTrue(near(0xfff44336, sent.getPixel(160, 235))); // the sticker
    }
}
