/*
 * Opens PaintShowActivity from the message list's header row. The activity is started through the
 * owning MessageListFragment, with no extras.
 */
package com.didi.help.ui.browse;

import android.content.Intent;
import android.view.View;

import com.didi.help.colorpaint.activity.PaintShowActivity;

class PaintShowClickListener implements View.OnClickListener {
    final MessageListFragment fragment;

    PaintShowClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), PaintShowActivity.class);
        fragment.startActivity(intent);
    }
    
}
