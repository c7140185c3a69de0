/*
 * Checks the friends page, the third page of the settings pager. Pulling the list down refreshes
 * it from the server, a failed pull shows a toast and hides the refresh header, and tapping rows
 * opens either the drawing pad for a friend or the new-friends screen. Row 0 is the new-friends
 * entry, so friends start at row 1. The pull helper feeds touch events straight to the list's
 * onTouchEvent.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ServerCase;
import com.didi.help.colorpaint.activity.PaintPadActivity;
import com.didi.help.ui.activity.MainActivity;
import com.didi.help.ui.widget.PullListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FriendListTest extends ServerCase {

    /**
     * A down at y=10 and moves to 100 and 600 make a downward drag, and the up at 600 releases it,
     * which the list treats as a refresh pull.
     */
    private static void pull(ListView list) {
        for (int y : new int[] {10, 100, 600}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    @Test
    public void thirdSettingsPageListsFriendsOnPullAndOpensNewFriendsAndThePad() throws Exception {
        Host.prepare();
        String bob = register("13800000062", "Bob");
        String ann = register("13800000061", "Ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the record of started activities so that the pad intent read later is the only
        // one pending.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.browse_setting).performClick();
        Host.run(500);
        main.findViewById(R.id.setting_btn_friend).performClick();
        Host.run(500);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.setting_page)).getCurrentItem());
        assertTrue(main.findViewById(R.id.setting_btn_friend).isSelected());

        users.sendFriendRequest(bob, ann, "");
        users.replyFriendRequest(ann, bob);
        final ListView list = ((PullListView) main.findViewById(R.id.setting_friend_list)).getListView();
        // Before the pull only the new-friends row is there, even though Bob and Ann are already
        // friends on the server.
        assertEquals(1, list.getCount());
        pull(list);
        assertTrue(Host.runUntil(() -> list.getChildCount() == 2));
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.friend_name)).getText().toString());

        // with the server gone, a pull says so and its spinner stops
        server.stop();
        pull(list);
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast(main.getString(R.string.setting_fetch_friend_list))));
        Host.run(500);
        assertEquals(View.GONE, main.findViewById(R.id.setting_friend_list).findViewById(R.id.header_refresh_layout).getVisibility());

        // Opening the pad needs no server: it works from the row already loaded and passes Bob's
        // id as sendFriend.
        list.getChildAt(1).performClick();
        Intent pad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaintPadActivity.class.getName(), pad.getComponent().getClassName());
        assertEquals(bob, pad.getStringExtra("sendFriend"));

        list.getChildAt(0).performClick();
        Host.run(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NewFriendFragment);
    }
}
