/*
 * Runs the editor's deferred work on the handler's looper, switching on the message codes that
 * MainFragment names: showing the controls, swapping the delete icons, finishing after a send, and
 * publishing a saved image path.
 */
package com.didi.help.colorpaint.editor;

import android.os.Handler;
import android.os.Message;

import com.didi.help.R;

class EditorHandler extends Handler {

    final MainFragment editor;

    EditorHandler(MainFragment editor) {
        this.editor = editor;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                editor.setControlsVisible(true);
                break;
            case 2:
                // Both delete buttons show the undo icon while the pad has strokes and the delete
                // icon while it is empty.
                if (editor.paintPad.getDrawControl().getStrokeCount() > 0) {
                    editor.deleteButton.setBackgroundResource(R.drawable.paint_btn_revocation);
                    editor.deleteButton2.setBackgroundResource(R.drawable.paint_btn_revocation);
                } else {
                    editor.deleteButton.setBackgroundResource(R.drawable.paint_paddel);
                    editor.deleteButton2.setBackgroundResource(R.drawable.paint_paddel);
                }
                break;
            case 3:
                // Sending is re-armed here because onSendClicked cleared it when the send began.
                editor.resultPending = true;
                editor.activity.finish();
                break;
            case 4:
                String path = (String) msg.obj;
                editor.publishPath(path);
                break;
        }
    }
}
