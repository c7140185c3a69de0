/*
 * Hosts one ChatFragment built from the intent's user_id, group_id and topic extras. On first
 * creation it adds the fragment, and after a restore it keeps the fragment the manager restored.
 * Each new intent delivered to a running instance replaces the fragment with one for the new
 * conversation.
 */
package com.didi.help.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.didi.help.R;
import com.didi.help.ui.chat.ChatFragment;

public class ChatActivity extends BaseActivity {

    private void loadFragment(final Intent intent) {
        String userId = intent.getStringExtra("user_id");
        // group_id falls back to 0 when the extra is absent.
        long groupId = intent.getLongExtra("group_id", 0L);
        String topic = intent.getStringExtra("topic");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, ChatFragment.newInstance(userId, groupId, topic));
        transaction.commit();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Skipped on restore, because the fragment manager re-creates the previous fragment
        // itself.
        if (savedInstanceState == null) {
            loadFragment(this.getIntent());
            return;
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        loadFragment(intent);
    }
}
