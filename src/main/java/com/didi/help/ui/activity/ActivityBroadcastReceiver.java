/*
 * Passes every broadcast it receives straight to its owner's onBroadcastReceived, so a
 * BaseActivity subclass can handle intents without defining its own receiver.
 */
package com.didi.help.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityBroadcastReceiver extends BroadcastReceiver {
    final BaseActivity owner;

    ActivityBroadcastReceiver(BaseActivity owner) {
        super();
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent) {
        owner.onBroadcastReceived(context, intent);
    }
}
