/*
 * Produces a send's image path on a separate thread. It reuses the cached path when one is ready;
 * otherwise it captures and saves the editor's image and caches the path. The path is then posted
 * to the editor's handler as msgSendPath.
 */
package com.didi.help.colorpaint.editor;

import android.graphics.Bitmap;
import android.os.Message;

import com.didi.help.colorpaint.share.ImageShare;

class SaveThread extends Thread {

    final MainFragment editor;

    SaveThread(MainFragment editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        String path;
        if (MainFragment.cacheReady) {
            path = MainFragment.cachedPath;
        } else {
            Bitmap bitmap = editor.captureBitmap();
            path = ImageShare.saveBitmap(editor.activity, bitmap, true);
            MainFragment.cachedPath = path;
            MainFragment.cacheReady = true;
        }
        Message msg = new Message();
        msg.what = editor.msgSendPath;
        msg.obj = path;
        editor.handler.sendMessage(msg);
    }
}
