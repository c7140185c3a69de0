/*
 * Downloads one artwork image into the bitmap cache on the manager's executor and reports the
 * outcome with a broadcast. The URL is captured when the runnable is built. A file already in the
 * cache is reused. Each run ends by sending one broadcast: code 0 with the file path, or code 1
 * when anything threw.
 */
package com.didi.help.model.task;

import android.content.Intent;

import com.didi.help.util.FileCache;
import com.didi.help.net.NetworkClient;

import java.io.File;

class ArtworkDownloadRunnable implements Runnable {
    final ArtworkManager manager;
    /** Read when the download is submitted, since a later download changes manager.url. */
    final String url;

    ArtworkDownloadRunnable(ArtworkManager manager) {
        this.manager = manager;
        this.url = manager.url;
    }

    @Override
    public void run() {
        Intent intent = new Intent("INTENT_DOWNLOAD_ARTWORK");
        intent.putExtra("EXTRA_URL", url);

        try {
            File file = FileCache.getBitmapFile(url);
            // A missing path or a directory at that path both lead to a download into the same
            // cache location, so a second request for the same URL skips the network.
            if (!file.exists() || !file.isFile()) {
                NetworkClient client = new NetworkClient();
                client.downloadFile(url, file, 30000,
                        null);
            }
            intent.putExtra("EXTRA_CODE", 0);
            intent.putExtra("EXTRA_PATH", file.getPath());
        } catch (Throwable ignore) {
            intent.putExtra("EXTRA_CODE", 1);
        }
        manager.context.sendBroadcast(intent);
    }
}
