/*
 * Initializes the Baidu map SDK and opens the help screen the first time the app runs. It then
 * hosts BrowseFragment, or a NewFriendFragment for the current user when the intent action is
 * INTENT_BROWSER_REQUEST_LIST. Only the browse case enables press-back-twice-to-quit. With an
 * empty fragment back stack, the first back press shows a toast, and a second press within two
 * seconds finishes the activity. The interruptBack flag is saved and restored across recreation.
 */
package com.didi.help.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.didi.help.R;
import com.didi.help.model.data.UserRepository;
import com.didi.help.ui.browse.BrowseFragment;
import com.didi.help.ui.browse.NewFriendFragment;

public class MainActivity extends BaseActivity {

    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * True only on the BrowseFragment path. It is kept in the saved state under the interruptBack
     * key.
     */
    private boolean interruptBack = false;
    /**
     * Wall-clock time of the last back press that showed the toast; 0 means none yet.
     */
    private long lastBackTime = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        SDKInitializer.initialize(getApplicationContext());
        UserRepository userRepository = UserRepository.getInstance();
        if (savedInstanceState == null) {
            if (!userRepository.hasIntroduced()) {
                // Marked before HelpActivity starts, so the introduction appears once even if the
                // user leaves it straight away.
                userRepository.markIntroduced();
                Intent help = new Intent(this, HelpActivity.class);
                startActivity(help);
            }
            Intent intent = this.getIntent();
            // A null intent or any other action takes the browse path.
            if (intent == null || !"INTENT_BROWSER_REQUEST_LIST".equals(intent.getAction())) {
                interruptBack = true;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_container, new BrowseFragment());
                transaction.commit();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_container, NewFriendFragment.newInstance(userRepository.getUserId()));
                transaction.commit();
            }

        } else {
            interruptBack = savedInstanceState.getBoolean("interruptBack");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        boolean result = false;
        if (interruptBack && keyCode == KeyEvent.KEYCODE_BACK
                && this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // For example, presses at 0 and 1500 ms finish the activity. Presses at 0 and 2500 ms
            // only show the toast again, and the timer restarts from the second press.
            if (System.currentTimeMillis() - lastBackTime < 2000) {
                finish();
            } else {
                lastBackTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.main_back_to_quit, Toast.LENGTH_SHORT).show();
            }
            // The key is consumed in both branches, so default back handling never runs while
            // interruptBack applies.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("interruptBack", interruptBack);
    }
}
