package com.didi.help.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.help.R;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.task.DataManager;
import com.didi.help.model.task.TaskListener;

public class WelcomeActivity extends BaseActivity {

    UserRepository userRepository;
    TextView messageView;
    private ImageView imageView;
    /**
     * Id of the profile refresh task, the one that WelcomeCallback handles.
     */
    static final int PROFILE_TASK_ID = 10000;

    private TaskListener updateCallback = new WelcomeCallback(this);

    /**
     * Posting on the image view runs navigation on the main thread. checkUpdate must assign
     * imageView first.
     */
    final void scheduleNavigation(final long delayMillis) {
        imageView.postDelayed(new NavigateRunnable(this), delayMillis);
    }

    protected void checkUpdate() {
        // NavigateRunnable and WelcomeCallback read these fields.
        userRepository = UserRepository.getInstance();
        messageView = (TextView) this.findViewById(R.id.welcome_msg);
        imageView = (ImageView) this.findViewById(R.id.welcome_image);
        String userId = userRepository.getUserId();
        // A signed-in user with no local record waits for the profile refresh, which navigates 1 s
        // after its result. Everyone else moves on after 2 s.
        if (userId != null && userRepository.loadUserFromDb(userId) == null) {
            messageView.setText(R.string.welcome_update_info);
            DataManager.getInstance().fetchUserInfo(PROFILE_TASK_ID, updateCallback, userId);
        } else {
            scheduleNavigation(2000L);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        checkUpdate();
    }
}
