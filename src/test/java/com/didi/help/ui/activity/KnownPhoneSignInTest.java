/*
 * Signs in with a phone number already on the server. The number is registered through the
 * server's phoneRegister API before LoginActivity starts. The test then types the code the server
 * logged and expects the activity to finish with that user's profile signed in.
 */
package com.didi.help.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.help.R;
import com.didi.help.ServerUrls;
import com.didi.help.net.JsonHttpClient;

import org.json.JSONObject;
import org.junit.Test;

public class KnownPhoneSignInTest extends SignInScreens {

    @Test
    public void knownPhoneSignsInWithTheCode() throws Exception {
        JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalkuser/api/v1/phoneRegister",
                new JSONObject().put("phoneNum", "13800000001").put("nickName", "Known"));
        start();
        // The app rejects this number, shows the format error toast and stays on the phone screen,
        // so the code input is not in the layout yet.
        type(R.id.input_phone_number, "12345678901");
        click(R.id.btn_phone_next);
        assertTrue(toasted(R.string.login_toast_phone_format_error));
        assertNull(activity.findViewById(R.id.input_verify_number));

        type(R.id.input_verify_number, enterPhone("13800000001"));
        click(R.id.btn_verify_next);
        waitFor(activity::isFinishing);
        assertTrue(toasted(R.string.login_complete));
        assertEquals("Known", signedInUser().getNickname());
    }
}
