/*
 * Walks through first launch under Robolectric with a local server on port 7777. The welcome
 * screen finishes and leads on to MainActivity, then HelpActivity, then IntroduceActivity. Host
 * drives the main looper and hands out started activities in the order they were started, so the
 * startNext calls must follow that order. The server is stopped in finally, so a failed assert
 * still frees the port.
 */
package com.didi.help.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ui.browse.BrowseFragment;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void welcomeThenIntroductionThenBrowseWhereBackTwiceQuits() throws Exception {
        LocalServer server = LocalServer.start(7777);
        try {
            Host.prepare();
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Two seconds of simulated time let the welcome screen run its delay and finish.
            Host.run(2000);
            assertTrue(welcome.isFinishing());
            // Each startNext builds the next queued activity. Main, help, introduce is the order
            // in which they were started.
            MainActivity main = (MainActivity) Host.startNext();
            HelpActivity help = (HelpActivity) Host.startNext();
            IntroduceActivity introduce = (IntroduceActivity) Host.startNext();

            ViewPager pages = (ViewPager) introduce.findViewById(R.id.introduce_page);
            View enter = introduce.findViewById(R.id.introduce_enter);
            assertEquals(2, pages.getAdapter().getCount());
            // The enter button stays hidden until the second and last page is current.
            assertEquals(View.GONE, enter.getVisibility());
            pages.setCurrentItem(1);
            assertEquals(View.VISIBLE, enter.getVisibility());
            enter.performClick();
            assertTrue(introduce.isFinishing());
            // A fresh IntroduceActivity is built to test the skip button, because the first one
            // has already finished.
            IntroduceActivity again = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
            again.findViewById(R.id.introduce_skip).performClick();
            assertTrue(again.isFinishing());
            // A single touch-down anywhere on the help screen finishes it.
            help.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertTrue(help.isFinishing());

            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                    instanceof BrowseFragment);
            // On this empty server, the browse screen ends on its error panel.
            assertTrue(Host.runUntil(() -> main.findViewById(R.id.browse_error_layout).getVisibility() == View.VISIBLE));
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The first back press only shows the back-to-quit toast; the second press finishes
            // the activity.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertFalse(main.isFinishing());
            assertEquals(main.getString(R.string.main_back_to_quit), ShadowToast.getTextOfLatestToast());
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(main.isFinishing());
        } finally {
            server.stop();
        }
    }
}
