package com.didi.help.ui.activity;

import android.content.Intent;

import com.didi.help.model.dto.VersionDTO;
import com.didi.help.util.SystemInfo;

class NavigateRunnable implements Runnable {
    final WelcomeActivity activity;

    NavigateRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Skips navigation if the activity is already finishing.
        if (!activity.isFinishing()) {
            VersionDTO updateInfo = activity.userRepository.getUpdateInfo();
            if (updateInfo != null) {
                // The getVersionCode value is compared with the installed version code. When larger,
                // the update screen opens instead of the main one. Otherwise the stale update info
                // is cleared.
                if (updateInfo.getVersionCode() > SystemInfo.getVersionCode()) {
                    Intent intent = new Intent(activity.getApplicationContext(),
                            UpdateActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                } else {
                    activity.userRepository.clearUpdateInfo();
                }
            }
            Intent intent = new Intent(activity.getApplicationContext(),
                    MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
