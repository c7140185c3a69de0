/*
 * Drives MainActivity's browse screen against the local server. post puts another user's artworks
 * on the server through GraffitiManager, using a small generated image for the GIF and PNG types.
 * The first test pages through one artwork of each type until the empty panel appears. The second
 * covers an empty server, then a stopped server, then a retry once the server is back. Native
 * graphics mode lets the final draw do real rendering.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ServerCase;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.model.dto.GraffitiDraftDTO;
import com.didi.help.ui.activity.MainActivity;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest extends ServerCase {

    /** Another user's artwork put on the server through its API: a GIF (type 1), a text (type 2) or a PNG (type 3). */
    static String post(String uid, int type, String text) throws Exception {
        GraffitiDraftDTO draft = new GraffitiDraftDTO();
        draft.setType(type);
        draft.setContent(text);
        // Text artworks need no image. The other types get an 8 by 8 image in the matching format,
        // which is uploaded first so the draft carries the first URL the upload returns.
        if (type != 2) {
            File image = File.createTempFile("art", type == 1 ? ".gif" : ".png");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), type == 1 ? "gif" : "png", image);
            draft.setImageUrl(GraffitiManager.getInstance().uploadGraffitiImage(image.getPath())[0]);
        }
        // The location gives city Bei and county jing, which the browse screen shows joined as
        // Beijing.
        return GraffitiManager.getInstance().addGraffiti(uid, draft,
                new JSONObject().put("latitude", 39.9).put("longitude", 116.4).put("city", "Bei").put("county", "jing"));
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersArtworksOneByOne() throws Exception {
        Host.prepare();
        String ann = register("13800000061", "Ann");
        post(ann, 2, "a poem");
        post(ann, 1, "a gif");
        post(ann, 3, "a png");
        // The user is logged out before MainActivity starts, so the browse screen runs with nobody
        // signed in.
        users.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the loading layout to hide too makes sure the first artwork has been bound
        // before its text is read.
        assertTrue(Host.runUntil(() -> shown(main, R.id.browse_text)
                && !shown(main, R.id.browse_loading_layout)));
        // Artworks are shown in posting order: the poem first, then the GIF, then the PNG.
        assertEquals("a poem", text(main, R.id.browse_text));
        assertEquals("Ann", text(main, R.id.browse_nickname));
        // Nobody has commented yet, so the count reads 0.
        assertEquals("0", text(main, R.id.browse_comment_number));
        assertEquals("Beijing", text(main, R.id.browse_address));
        main.findViewById(R.id.browse_next).performClick();
        // For a GIF only the gif view is shown; the text and image views are gone.
        assertTrue(Host.runUntil(() -> shown(main, R.id.browse_gif) && !shown(main, R.id.browse_loading)));
        assertEquals(View.GONE, main.findViewById(R.id.browse_text).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.browse_image).getVisibility());
        main.findViewById(R.id.browse_next).performClick();
        assertTrue(Host.runUntil(() -> shown(main, R.id.browse_image) && !shown(main, R.id.browse_loading)));
        assertEquals(View.GONE, main.findViewById(R.id.browse_gif).getVisibility());
        // all seen: the server has no other for this device
        main.findViewById(R.id.browse_next).performClick();
        assertTrue(Host.runUntil(() -> shown(main, R.id.browse_error_layout)));
        assertEquals(main.getString(R.string.main_picture_empty), text(main, R.id.browse_error_msg));
        // the used-up picture is no longer drawn under the panel
        View screen = main.getWindow().getDecorView();
        // Drawing the decor view into a full-size bitmap must finish without an exception.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void emptyServerThenUnreachableThenRetryLoads() throws Exception {
        Host.prepare();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.runUntil(() -> shown(main, R.id.browse_error_layout)));
        assertEquals(main.getString(R.string.main_picture_empty), text(main, R.id.browse_error_msg));
        assertTrue(shown(main, R.id.browse_try));
        // With the server stopped, the retry ends in a network error. The try hint then becomes
        // invisible rather than gone.
        server.stop();
        main.findViewById(R.id.browse_retry).performClick();
        assertTrue(Host.runUntil(() -> shown(main, R.id.browse_error_layout)));
        assertEquals(main.getString(R.string.main_network_error), text(main, R.id.browse_error_msg));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.browse_try).getVisibility());
        // A new server on the same port is assigned to the server field. It starts empty, so a new
        // user and artwork are posted before the retry.
        server = LocalServer.start(7777);
        post(register("13800000062", "Ann"), 2, "back again");
        users.logout();
        main.findViewById(R.id.browse_retry).performClick();
        assertTrue(Host.runUntil(() -> shown(main, R.id.browse_text) && !shown(main, R.id.browse_loading_layout)));
        assertEquals("back again", text(main, R.id.browse_text));
    }
}
