/*
 * Drives the comment screen that opens from the browse screen's text artwork: paging to older
 * comments, sending a comment, what happens when signed out, reporting, and sharing. Every test
 * goes through openComments, which seeds Ann's artwork and comments, signs Bob in or out, builds
 * MainActivity and taps the text; the fields art and main are set there and read afterwards. Row 0
 * of the returned list is a header, so the comments start at position 1.
 */
package com.didi.help.ui.browse;

import static com.didi.help.ui.browse.BrowseTest.post;
import static com.didi.help.ui.browse.BrowseTest.shown;
import static com.didi.help.ui.browse.BrowseTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ServerCase;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.data.CommentDraftManager;
import com.didi.help.model.dto.CommentDTO;
import com.didi.help.ui.activity.LoginActivity;
import com.didi.help.ui.activity.MainActivity;
import com.didi.help.ui.widget.PullListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CommentsTest extends ServerCase {

    String art;
    MainActivity main;

    /** Ann's text artwork with the given comments; Bob or nobody signed in opens it from the browse screen. */
    ListView openComments(int comments, boolean signedIn) throws Exception {
        Host.prepare();
        String ann = register("13800000071", "Ann");
        art = post(ann, 2, "a poem");
        for (int i = 0; i < comments; i++) {
            // Comments are posted in the order c0, c1 and so on, so the last one posted is listed
            // first.
            CommentDraftManager.getInstance().postComment(ann, art, "c" + i);
        }
        register("13800000072", "Bob");
        // Registering Bob leaves him signed in, so the signed-out case has to log out explicitly.
        if (!signedIn) {
            users.logout();
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.runUntil(() -> shown(main, R.id.browse_text) && !shown(main, R.id.browse_loading_layout)));
        main.findViewById(R.id.browse_text).performClick();
        Host.run(500);
        return ((PullListView) main.findViewById(R.id.comment_list)).getListView();
    }

    /**
     * Position 0 is the header, so this is only called with positions from 1 up.
     */
    static String comment(ListView list, int position) {
        return ((CommentDTO.Comment) list.getItemAtPosition(position)).getContent();
    }

    /**
     * Every event carries the same timestamp, so the gesture has no duration. Moving the finger up
     * from y=600 to y=100 at the end of the list is what asks for the next page.
     */
    void drag(ListView list, float from, float to) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, from - 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void commentsArePagedAndASentOneGoesOnTopAndToTheServer() throws Exception {
        ListView list = openComments(11, true);
        String bob = users.getUserId();
        assertTrue(Host.runUntil(() -> list.getCount() == 11));
        // Eleven rows are the header plus a first page of ten comments, newest first: c10 at
        // position 1 down to c1 at position 10.
        assertEquals("c10", comment(list, 1));
        // Selecting the last row puts the list at its bottom, so the drag loads the one remaining
        // comment, c0, which makes twelve rows.
        list.setSelection(10);
        Host.run(300);
        drag(list, 600, 100);
        assertTrue(Host.runUntil(() -> list.getCount() == 12));
        assertEquals("c0", comment(list, 11));

        ((EditText) main.findViewById(R.id.comment_input)).setText(" nice ");
        main.findViewById(R.id.comment_send).performClick();
        // The surrounding spaces are trimmed, and the new comment is inserted at position 1, above
        // c10, before any wait.
        assertEquals("nice", comment(list, 1));
        assertEquals(main.getString(R.string.comment_num, 12), text(main, R.id.comment_head_comment));
        Host.run(100);
        // The head count changes at once, and the browse screen's count changes after a short run:
        // 11 comments plus the sent one make 12.
        assertEquals("12", text(main, R.id.browse_comment_number));
        // Bob's draft disappears once the comment has gone out, so the server is only read for its
        // newest comment after that.
        waitFor(() -> CommentDraftManager.getInstance().getDraft(bob) == null);
        CommentDTO.Comment sent = ArtworkRepository.getInstance().getComments(art, null).getComments().get(0);
        assertEquals("nice", sent.getContent());
        assertEquals("Bob", sent.getNickname());
    }

    @Test
    public void signedOutTheCommentsOpenAndSendAsksToSignIn() throws Exception {
        ListView list = openComments(1, false);
        // One comment plus the header gives two rows.
        assertTrue(Host.runUntil(() -> list.getCount() == 2));
        // a failed download of another artwork leaves this header alone
        main.sendBroadcast(new Intent("INTENT_DOWNLOAD_ARTWORK").putExtra("EXTRA_URL", "other").putExtra("EXTRA_CODE", 1));
        Host.run(100);
        assertEquals(View.GONE, main.findViewById(R.id.comment_head_reload).getVisibility());
        // a sent artwork's update, with nobody signed in
        main.sendBroadcast(new Intent("INTENT_UPDATE_ARTWORK"));
        Host.run(100);
        ((EditText) main.findViewById(R.id.comment_input)).setText("hi");
        // Earlier started activities are cleared so that the next one recorded is the one the send
        // button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.comment_send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmingTheReportStoresItOnTheServer() throws Exception {
        openComments(0, true);
        assertTrue(shown(main, R.id.comment_report));
        main.findViewById(R.id.comment_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast(main.getString(R.string.comment_report_complete))));
        assertArrayEquals(new String[] {users.getUserId(), art}, server.reports.get(0));
    }

    @Test
    public void theArtworkIsSharedToQZoneAndWechatMoments() throws Exception {
        openComments(0, false);
        assertTrue(shown(main, R.id.comment_share));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers the WeChat package with the package manager before sharing to moments.
        shadowOf(main.getPackageManager()).installPackage(wechat);
        // Each pass opens the share dialog again, picks one target and resets the toasts, so each
        // completion toast is checked on its own.
        for (int id : new int[] {R.id.share_qqkongjian, R.id.share_pengyouquan}) {
            main.findViewById(R.id.comment_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            Host.run(100);
            assertEquals(main.getString(R.string.detail_share_complete), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        List<Platform.ShareParams> shares = ShareSDK.getShares();
        assertEquals("QZone", shares.get(0).get("platform"));
        assertEquals("WechatMoments", shares.get(1).get("platform"));
        assertEquals("a poem", shares.get(1).get("title"));
        // Shares are kept in order: QZone first, then moments, whose link ends with the artwork
        // id.
        assertTrue(((String) shares.get(1).get("siteUrl")).endsWith("/" + art));
    }
}
