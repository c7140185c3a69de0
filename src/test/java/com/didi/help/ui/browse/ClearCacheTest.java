/*
 * Checks that clearing the cache from the settings menu replaces a damaged browse picture: the
 * test overwrites the cached large image with three bytes no decoder accepts, clears the cache,
 * and waits until the same path decodes again.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.dto.ArtworkDTO;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class ClearCacheTest extends SettingScreens {

    @Test
    public void cachedPicturesAreDeletedAndTheBrowsePictureIsDownloadedAgain() throws Exception {
        publish(register("13800000105", "Bob"), "hi");
        openSettings("13800000106");
        ArtworkRepository artworks = ArtworkRepository.getInstance();
        assertTrue(Host.runUntil(() -> {
            ArtworkDTO shown = artworks.getLatestArtwork(uid);
            return shown != null && shown.getLargeImage() != null;
        }));
        File picture = new File(artworks.getLatestArtwork(uid).getLargeImage());
        // Corrupting the file rather than deleting it lets the final check tell a fresh download
        // apart from the old cached copy.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});

        menu(R.id.menu_cache);
        assertTrue(toasted(R.string.setting_clear_cache_complete));
        assertTrue(Host.runUntil(() -> BitmapFactory.decodeFile(picture.getPath()) != null));
    }
}
