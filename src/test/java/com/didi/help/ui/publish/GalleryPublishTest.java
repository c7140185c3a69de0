/*
 * Runs a whole gallery publish. The publish activity asks for a picture, and the test answers with
 * a GIF it wrote itself. The published artwork is then checked in the user's local row, on the
 * browse screen, in the artwork list and by downloading its image. Last, the user renames herself
 * through the settings screen, and the browse screen must show the new nickname and still show the
 * GIF.
 */
package com.didi.help.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.dto.ArtworkDTO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Native graphics mode makes Robolectric decode and draw bitmaps with real native code, so the
 * picked GIF is read as an actual image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPublishTest extends PublishScreens {

    @Test
    public void galleryGifIsPublishedAsAGifAndShownOnTheBrowseScreen() throws Exception {
        openPublish();
        tap(8);
        type("dancing");
        click(R.id.add);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_photo_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The host's part: the gallery app answers with a picture.
        File gif = File.createTempFile("picked", ".gif");
        // A 4×4 black image written by ImageIO gives a real GIF file for the publish screen to
        // load.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", gif);
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));
        assertTrue(shown(R.id.browsegif));

        click(R.id.publish);
        assertTrue(publish.isFinishing());
        ArtworkDTO row = sent();
        assertEquals(uid, row.getCreatorId());
        assertEquals(3, row.getType());
        // The browse screen shows the newest artwork as nickname, colon, text.
        assertEquals("Ann: dancing", ((TextView) main.findViewById(R.id.browse_nickname)).getText().toString());
        // The first listed artwork must be the one just sent, with its text and the user's
        // nickname kept as separate fields.
        ArtworkDTO listed = (ArtworkDTO) ArtworkRepository.getInstance().getArtworkList("another-device", 1, null).get(0);
        assertEquals(row.getArtId(), listed.getArtId());
        assertEquals("dancing", listed.getContent());
        assertEquals("Ann", listed.getNickname());
        // Every GIF file begins with the bytes GIF8. Reading them from the listed image URL shows
        // that the stored picture was kept as a GIF.
        try (InputStream in = new URL(listed.getImageUrl()).openStream()) {
            assertEquals("GIF8", new String(in.readNBytes(4), StandardCharsets.US_ASCII));
        }

        // Ann renames herself while her artwork is on the browse screen: it keeps its picture
        main.findViewById(R.id.browse_setting).performClick();
        Host.run(500);
        // This class extends PublishScreens, so the settings and person screens are reached by
        // hand, the same way SettingScreens' click and menu helpers do it.
        main.findViewById(R.id.setting_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_person_info).performClick();
        Host.run(500);
        ((EditText) main.findViewById(R.id.person_nickname_input)).setText("Annie");
        main.findViewById(R.id.person_save).performClick();
        // The save runs asynchronously, so the test polls until the save-complete toast has been
        // shown.
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast(main.getString(R.string.person_save_complete))));
        assertEquals("Annie: dancing", ((TextView) main.findViewById(R.id.browse_nickname)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.browse_gif).getVisibility());
    }
}
