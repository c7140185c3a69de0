/*
 * Uploads a blue image, then asks one ThumbnailLoader for the same 4x4 thumb twice before it
 * exists. Both calls must return null, and both callbacks must complete. Afterwards the thumb is
 * returned directly. With the cached original replaced by bytes that don't decode, an 8x8 request
 * must return null; with the original restored, it must succeed.
 */
package com.didi.help.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.didi.help.ServerCase;
import com.didi.help.util.FileCache;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Vector;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailLoaderTest extends ServerCase {

    @Test
    public void twoRowsAskingForOneAvatarBothHearItCameAndABadOriginalLeavesNoThumb() throws Exception {
        String url = users.uploadImage(bitmap(0xff0000ff));
        ThumbnailLoader loader = new ThumbnailLoader();
        // A Vector is used because onComplete may be called from loader threads.
        final List<String> completed = new Vector<String>();
        for (int row = 0; row < 2; row++) {
            assertNull(loader.loadThumb(url, 4, 4, new ThumbnailCallback() {
                public void onProgress(String url, int percent) {
                }

                public void onError(String url, Throwable ex) {
                }

                public void onComplete(String url, String filePath) {
                    completed.add(filePath);
                }
            }));
        }
        waitFor(() -> completed.size() == 2);
        // With a null callback, the thumb made above is returned at once.
        assertNotNull(loader.loadThumb(url, 4, 4, null));

        // the cached original does not decode: no thumb, and none once it does
        File original = FileCache.getBitmapFile(url);
        File good = new File(original.getPath() + ".good");
        original.renameTo(good);
        FileOutputStream bad = new FileOutputStream(original);
        bad.write("not a picture".getBytes());
        bad.close();
        // The 8x8 size has not been made before, so it has to come from the undecodable original.
        // The renameTo results are not checked.
        assertNull(loader.loadThumb(url, 8, 8, null));
        good.renameTo(original);
        assertNotNull(loader.loadThumb(url, 8, 8, null));
    }
}
