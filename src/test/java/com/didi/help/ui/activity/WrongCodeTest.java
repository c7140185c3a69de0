package com.didi.help.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.didi.help.R;

import org.junit.Test;

public class WrongCodeTest extends SignInScreens {

    @Test
    public void wrongCodeIsRejectedAndCleared() throws Exception {
        start();
        String code = enterPhone("13700000003");
        type(R.id.input_verify_number, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        click(R.id.btn_verify_next);
        waitFor(() -> toasted(R.string.login_verify_failed));
        assertEquals("", ((EditText) activity.findViewById(R.id.input_verify_number)).getText().toString());
        assertNull(users.getUserId());
        assertFalse(activity.isFinishing());
    }
}
