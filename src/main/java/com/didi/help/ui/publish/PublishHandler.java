/*
 * Message handler tied to a PaintPublishFragment, created as that fragment's handler field;
 * handleMessage has no case for any what code.
 */
package com.didi.help.ui.publish;

import android.os.Handler;
import android.os.Message;

class PublishHandler extends Handler {
    final PaintPublishFragment fragment;

    PublishHandler(PaintPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
