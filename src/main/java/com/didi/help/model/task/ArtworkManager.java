/*
 * Process-wide entry point for artwork work. List loads go through ArtworkListTask on BaseTask's
 * pool, while image downloads run one at a time on a private single-thread executor. The url field
 * is shared with the download runnable, which copies it when constructed, so download sets it just
 * before submitting.
 */
package com.didi.help.model.task;

import android.content.Context;

import com.didi.help.AppContext;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.data.UserRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ArtworkManager {
    public static final String TAG = ArtworkManager.class
            .getSimpleName();
    private static ArtworkManager instance;
    /**
     * With a single thread, downloads never overlap; a newly submitted one waits until a cancelled
     * one actually returns.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future downloadFuture;

    String url;
    UserRepository store;
    ArtworkRepository artworkStore;
    Context context;

    private ArtworkManager() {
        store = UserRepository.getInstance();
        artworkStore = ArtworkRepository.getInstance();
        context = AppContext.getAppContext();
    }

    public static ArtworkManager getInstance() {
        if (instance == null) {
            instance = new ArtworkManager();
        }
        return instance;
    }

    public void loadArtwork(int id, TaskListener listener, String uuid,
            int userType) {
        ArtworkListTask task = new ArtworkListTask(this, id, listener);
        task.start(uuid, userType);
    }

    public void download(String url) {
        // Only a download that is still pending matters here. For example, download(a) followed by
        // download(a) while the first is running submits nothing. download(b) instead cancels the
        // first with interruption and queues b.
        if (downloadFuture != null && !downloadFuture.isCancelled() && !downloadFuture.isDone()) {
            if (this.url != null && this.url.equals(url)) {
                return;
            }
            downloadFuture.cancel(true);
        }
        this.url = url;
        downloadFuture = executor.submit(new ArtworkDownloadRunnable(this));
    }
}
