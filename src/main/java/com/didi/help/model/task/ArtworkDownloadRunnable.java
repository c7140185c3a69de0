package com.didi.help.model.task;

import android.content.Intent;

import com.didi.help.util.FileCache;
import com.didi.help.net.NetworkClient;

import java.io.File;

class ArtworkDownloadRunnable implements Runnable {
    final ArtworkManager manager;

    ArtworkDownloadRunnable(ArtworkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Intent intent = new Intent("INTENT_DOWNLOAD_ARTWORK");
        intent.putExtra("EXTRA_URL", manager.url);

        try {
            File file = FileCache.getBitmapFile(manager.url);
            if (!file.exists() || !file.isFile()) {
                NetworkClient client = new NetworkClient();
                client.downloadFile(manager.url, file, 30000,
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
