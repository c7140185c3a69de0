/*
 * Lets a user type feedback and submit it. newInstance stores the user id in the arguments, and
 * onActivityCreated reads it back and wires the back and commit buttons. A commit click runs
 * SubmitFeedbackTask under commitTaskTag while a cancellable progress dialog is shown, and the
 * task itself closes the screen on success.
 */
package com.didi.help.ui.browse;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.util.EventTracker;

public class FeedbackFragment extends BaseSettingFragment implements View.OnClickListener {
    String userId;

    private EditText inputView;
    public static final String logTag = FeedbackFragment.class.getSimpleName();

    public static FeedbackFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        FeedbackFragment newFragment = new FeedbackFragment();
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_feedback;
    }

    /**
     * The text is trimmed both for the empty check and for what is sent. Input made only of spaces
     * therefore shows the empty-feedback toast and starts no task.
     */
    private void submitFeedback() {
        String feedback = inputView.getText().toString();
        if (feedback.trim().isEmpty())
            Toast.makeText(getActivity(), R.string.setting_feedback_empty, Toast.LENGTH_SHORT).show();
        else {
            runTask(commitTaskTag, new SubmitFeedbackTask(this, feedback.trim()));
            showProgress(getString(R.string.setting_commit_ing), new FeedbackCancelListener(this));
        }
    }

    /**
     * This is set when the fragment is constructed, so it already holds its value before
     * submitFeedback or FeedbackCancelListener reads it.
     */
    final String commitTaskTag = SubmitFeedbackTask.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userId = getArguments().getString("user_id");

        findView(R.id.feedback_back).setOnClickListener(this);
        findView(R.id.feedback_commit).setOnClickListener(this);
        inputView = (EditText) findView(R.id.feedback_input);
        // The enter animation plays only on a fresh creation, not when the fragment is restored
        // from saved state.
        if(savedInstanceState == null)
        startEnterAnimation(R.anim.in_scale_alpha_center);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.feedback_commit:
                // The event is logged on every commit click, including clicks that are then
                // rejected as empty.
                EventTracker.onEvent(getActivity(), "event_colortalk_014");
                submitFeedback();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
