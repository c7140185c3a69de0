/*
 * Base class for the app's screens. It registers one receiver for the actions a subclass returns
 * from getFilterActions, and routes matching broadcasts to onBroadcastReceived. It also reports
 * page start, page end, pause and resume to the Umeng analytics agent. onCreate registers and
 * onDestroy unregisters under the same condition, so getFilterActions must give the same non-empty
 * answer over the activity's whole life.
 */
package com.didi.help.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {

    private BroadcastReceiver receiver = new ActivityBroadcastReceiver(this);

    protected void onBroadcastReceived(Context context, final Intent intent) {

    }

    protected String[] getFilterActions() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty action list skips registration, and onBroadcastReceived is then never
        // called.
        if (this.getFilterActions() != null && this.getFilterActions().length > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : getFilterActions()) {
                filter.addAction(action);
            }
            this.registerReceiver(receiver, filter);
        }

        // Automatic duration tracking is off, so time on screen comes only from the onPageStart
        // and onPageEnd calls below.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors the onCreate check, because unregistering a receiver that was never
        // registered throws.
        if (this.getFilterActions() != null && this.getFilterActions().length > 0) {
            this.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the runtime subclass's simple name, so each screen is tracked under its
        // own name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }
}
