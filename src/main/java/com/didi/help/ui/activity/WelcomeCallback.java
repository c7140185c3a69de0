/*
 * Receives the result of WelcomeActivity's profile refresh task. Unless the activity is finishing,
 * it shows a completion or failure message and schedules navigation one second later. On error it
 * also logs the user out before moving on. Results carrying any other task id are ignored.
 */
package com.didi.help.ui.activity;

import com.didi.help.R;
import com.didi.help.model.task.TaskListener;

class WelcomeCallback extends TaskListener {
    final WelcomeActivity activity;

    WelcomeCallback(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSuccess() {
        // Skips all UI work once the welcome screen is finishing, for example after navigation has
        // already happened.
        if (!activity.isFinishing()) {
            switch (this.getTaskId()) {
                case WelcomeActivity.PROFILE_TASK_ID:
                    activity.messageView.setText(R.string.welcome_update_info_complete);
                    activity.scheduleNavigation(1000L);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onError() {
        if (!activity.isFinishing()) {
            switch (this.getTaskId()) {
                case WelcomeActivity.PROFILE_TASK_ID:
                    activity.userRepository.logout();
                    activity.messageView.setText(R.string.welcome_update_info_failed);
                    activity.scheduleNavigation(1000L);
                    break;
                default:
                    break;
            }
        }
    }
}
