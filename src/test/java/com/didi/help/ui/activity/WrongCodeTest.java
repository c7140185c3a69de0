/*
 * Covers two sign-in edge cases on LoginActivity. A wrong verification code is refused, and the
 * resend button comes back after the countdown even when the activity was stopped partway through.
 */
package com.didi.help.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.help.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WrongCodeTest extends SignInScreens {

    @Test
    public void wrongCodeIsRejectedAndCleared() throws Exception {
        start();
        String code = enterPhone("13700000003");
        // Changing only the first digit gives a code that must differ: a leading 0 becomes 1 and
        // any other digit becomes 0, so 4821 becomes 0821.
        type(R.id.input_verify_number, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        click(R.id.btn_verify_next);
        waitFor(() -> toasted(R.string.login_verify_failed));
        // A rejected code empties the input and leaves the user signed out on the same screen.
        assertEquals("", ((EditText) activity.findViewById(R.id.input_verify_number)).getText().toString());
        assertNull(users.getUserId());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resendIsOfferedAgainAfterLeavingDuringTheCountdown() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        enterPhone("13700000004");
        // The activity is paused and stopped for five simulated seconds of the countdown, then
        // brought back. After sixty more seconds the send button must be enabled and show the
        // send-again text.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TextView send = (TextView) activity.findViewById(R.id.btn_verify_send);
        assertTrue(send.isEnabled());
        assertEquals(activity.getString(R.string.login_verify_send_again), send.getText().toString());
    }
}
