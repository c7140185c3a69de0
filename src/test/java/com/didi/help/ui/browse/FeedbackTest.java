/*
 * Checks the feedback screen opened from the settings menu: an empty submission only shows a
 * toast, while trimmed text reaches the server under the user's id and the screen returns to the
 * settings fragment.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.didi.help.R;

import org.junit.Test;

public class FeedbackTest extends SettingScreens {

    @Test
    public void emptyTextIsRefusedAndTextIsStoredByTheServer() throws Exception {
        openSettings("13800000102");
        menu(R.id.menu_feedback);
        click(R.id.feedback_commit);
        assertTrue(toasted(R.string.setting_feedback_empty));
        ((EditText) main.findViewById(R.id.feedback_input)).setText(" More colours ");
        click(R.id.feedback_commit);
        assertTrue(toasted(R.string.setting_commit_complete));
        assertEquals(uid, server.feedbacks.get(0).getString("uuid"));
        assertEquals("More colours", server.feedbacks.get(0).getString("content"));
        assertTrue(top() instanceof SettingFragment);
    }
}
