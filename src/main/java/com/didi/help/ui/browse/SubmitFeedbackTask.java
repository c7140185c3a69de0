/*
 * Sends the trimmed feedback text with the fragment's user id through the shared UserRepository,
 * then reports the result in FeedbackFragment.
 */
package com.didi.help.ui.browse;

import android.os.Bundle;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.exception.MessageException;
import com.didi.help.model.sync.BackgroundTask;
import com.didi.help.model.data.UserRepository;
import com.didi.help.util.Logger;

import org.json.JSONException;

class SubmitFeedbackTask extends BackgroundTask {
    final FeedbackFragment fragment;
    private String content;

    protected SubmitFeedbackTask(FeedbackFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    protected void doInBackground(Bundle args) throws MessageException, JSONException {
        UserRepository.getInstance().sendFeedback(fragment.userId, content);
    }

    /**
     * On failure the screen stays open with the typed text still in place, so the user can try
     * again. The isAdded check keeps a detached fragment from being touched.
     */
    @Override
    protected void onError(Bundle args, Throwable throwable) {
        Logger.logError(FeedbackFragment.logTag, "Commit Feedback Failed!", throwable);
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.setting_commit_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFinish(Bundle args) {
        // Success closes the feedback screen by popping the back stack after the confirmation
        // toast.
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.setting_commit_complete, Toast.LENGTH_SHORT).show();
            fragment.getFragmentManager().popBackStack();
        }
    }
}
