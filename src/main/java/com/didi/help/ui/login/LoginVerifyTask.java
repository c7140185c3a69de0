/*
 * Checks the login verification code in the background and routes on the server's result. Code 0
 * opens profile setup for the phone number, code 1 finishes the login activity, and any other
 * code, like a thrown error, clears the code field with a failure toast. The result code travels
 * from doInBackground to onFinish through the shared Bundle.
 */
package com.didi.help.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.exception.MessageException;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.sync.BackgroundTask;

import org.json.JSONException;

// 验证验证码
class LoginVerifyTask extends BackgroundTask {
    final VerifyCodeFragment fragment;
    
    private String verifyCode;
    
    /**
     * The second argument is the entered verification code; it is sent along with fragment.phone.
     */
    protected LoginVerifyTask(VerifyCodeFragment fragment, String verifyCode) {
        this.fragment = fragment;
        this.verifyCode = verifyCode;
    }

    @Override
    protected void doInBackground(Bundle result) throws MessageException, JSONException {
        // The phone number is read from the fragment when the task runs, not when it is created.
        int code = UserRepository.getInstance().validateUser(fragment.phone, verifyCode);
        result.putInt("code", code);
    }

    @Override
    protected void onError(Bundle result, Throwable e) {
        // When the fragment has been detached, the error is dropped without touching its views.
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.login_verify_error, Toast.LENGTH_SHORT).show();
            fragment.codeInput.setText("");
        }
    }

    @Override
    protected void onFinish(Bundle result) {
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            int code = result.getInt("code");
            switch (code) {
                // 需要输入昵称头像
                case 0: {
                    // The verify fragment is hidden, not removed, and the transaction joins the
                    // back stack. Pressing back then brings the code screen back with its state.
                    FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
                    trans.hide(fragment);
                    trans.add(R.id.fragment_container, ProfileSetupFragment.newInstance(fragment.phone));
                    trans.addToBackStack(null);
                    trans.commit();
                    break;
                }
                // 直接登录成功
                case 1: {
                    Toast.makeText(fragment.getActivity(), R.string.login_complete, Toast.LENGTH_SHORT).show();
                    fragment.getActivity().finish();
                    break;
                }
                // Any code other than 0 or 1 counts as a rejected code, and the input is cleared
                // for another try.
                default:
                    Toast.makeText(fragment.getActivity(), R.string.login_verify_failed, Toast.LENGTH_SHORT).show();
                    fragment.codeInput.setText("");
                    break;
            }
        }
    }
}
