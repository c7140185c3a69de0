/*
 * Routes the result of an artwork request task back to its fragment: on success the fragment runs
 * loadArtwork again, and on failure it shows either the empty state or a network error.
 */
package com.didi.help.ui.browse;

import com.didi.help.exception.AppException;
import com.didi.help.model.task.TaskListener;

class ArtworkRequestCallback extends TaskListener {

    final BrowseFragment browse;

    ArtworkRequestCallback(BrowseFragment browse) {
        this.browse = browse;
    }

    @Override
    protected void onSuccess() {
        // Skips all UI work once the fragment is detached, because its views would no longer be
        // shown.
        if (browse.isAdded()) {
            switch (getTaskId()) {
                case BrowseFragment.requestCode:
                    browse.loadArtwork();
                    break;
            }
        }
    }

    @Override
    protected void onError() {
        if (browse.isAdded()) {
            switch (getTaskId()) {
                case BrowseFragment.requestCode:
                    if (getError() instanceof AppException) {
                        browse.showEmptyState();
                    } else {
                        browse.showNetworkError();
                    }
                    break;
            }
        }
    }
}
