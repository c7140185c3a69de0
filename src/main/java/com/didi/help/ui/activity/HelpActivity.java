/*
 * Shows the help layout and at once opens IntroduceActivity on top of it. Any touch that reaches
 * this screen afterwards closes it.
 */
package com.didi.help.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.didi.help.R;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Intent intent = new Intent(this, IntroduceActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finishes on the first touch event of any kind, including the initial down event.
        finish();
        return super.onTouchEvent(event);
    }
}
