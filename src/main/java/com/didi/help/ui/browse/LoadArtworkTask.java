/*
 * Runnable that calls the fragment's loadArtwork, posted for the delayed first load.
 */
package com.didi.help.ui.browse;

class LoadArtworkTask implements Runnable {

    final BrowseFragment browse;

    LoadArtworkTask(BrowseFragment browse) {
        this.browse = browse;
    }

    @Override
    public void run() {
        browse.loadArtwork();
    }

}
