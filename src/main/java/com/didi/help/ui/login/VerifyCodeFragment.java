/*
 * Second login step: it shows the chosen prefix and phone number, sends a verification code with a
 * 59-second resend countdown, and submits a six-digit code. VerifyCodeWatcher swaps the send
 * button for the next button once six characters are typed. ResendCountdown updates sendButton
 * every second through countdown. SendCodeTask ends the countdown early on failure. submitCode
 * runs LoginVerifyTask behind a progress dialog that VerifyCancelListener can cancel.
 */
package com.didi.help.ui.login;

import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.help.R;

import java.util.regex.Pattern;

public class VerifyCodeFragment extends BaseInputFragment implements View.OnClickListener
{
    private static final String TAG_SEND_TASK = SendCodeTask.class.getSimpleName();
    String phone;
    TextView sendButton;
    TextView nextButton;
    /**
     * Seconds left before resend is allowed; ResendCountdown decrements it and onCountdownFinished
     * resets it to 0.
     */
    int countdown = 0;
    
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_login_verify;
    }
    
    
    @Override
    protected IBinder getInputToken()
    {
        return codeInput.getWindowToken();
    }
    
    
    EditText codeInput;
    private BaseTextWatcher codeWatcher = new VerifyCodeWatcher(this);
    private String prefix;
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        prefix = getArguments().getString("prefix");
        phone = getArguments().getString("phone");
        TextView phoneInput = (TextView)findView(R.id.input_verify_phone_number);
        phoneInput.setText(String.format("%s %s", prefix, phone));
        
        codeInput = (EditText)findView(R.id.input_verify_number);
        codeInput.addTextChangedListener(codeWatcher);
        
        nextButton = (TextView)findView(R.id.btn_verify_next);
        nextButton.setOnClickListener(this);
        // Hidden until the watcher sees six characters.
        nextButton.setVisibility(View.GONE);
        
        sendButton = (TextView)findView(R.id.btn_verify_send);
        sendButton.setOnClickListener(this);
        
        // A code is sent only on first creation; after a restore the countdown restarts at 59
        // without sending another code.
        if (savedInstanceState == null)
        {
            startCountdown(true);
            startEnterAnimation(R.anim.in_bottom_top);
        }
        else
        {
            startCountdown(false);
        }
    }
    
    
    public static VerifyCodeFragment newInstance(String prefix, String phone)
    {
        Bundle args = new Bundle();
        args.putString("prefix", prefix);
        args.putString("phone", phone);
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    
    private void startCountdown(boolean sendCode)
    {
        // The button is disabled right away rather than waiting for the first countdown tick.
        countdown = 59;
        sendButton.setEnabled(false);
        sendButton.post(new ResendCountdown(this));
        if (sendCode)
        {
            startTask(TAG_SEND_TASK, new SendCodeTask(this));
        }
    }
    
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_verify_send:
                // The send button is disabled while counting down, so a resend can only start
                // after onCountdownFinished.
                startCountdown(true);
                break;
            
            case R.id.btn_verify_next:
                submitCode();
                break;
        }
    }
    
    
    private boolean isValidCode(String code)
    {
        // Exactly six digits: 123456 passes and 12345a fails.
        Pattern pattern = Pattern.compile("^[\\d]{6}$");
        return pattern.matcher(code).find();
    }
    
    
    private void submitCode()
    {
        String code = codeInput.getText().toString();
        
        // An empty field gets its own message before the format check.
        if (code.isEmpty())
        {
            Toast.makeText(getActivity(), R.string.login_verify_empty, Toast.LENGTH_SHORT).show();
        }
        else if (!isValidCode(code))
        {
            Toast.makeText(getActivity(), R.string.login_verify_format, Toast.LENGTH_SHORT).show();
        }
        else
        {
            showProgress(getString(R.string.login_verify_ing), new VerifyCancelListener(this));
            startTask(TAG_VERIFY_TASK, new LoginVerifyTask(this, code));
        }
    }
    
    
    /**
     * Shared end point for the timer and for a failed send: it resets the counter and re-enables
     * resend.
     */
    final void onCountdownFinished()
    {
        countdown = 0;
        sendButton.setText(R.string.login_verify_send_again);
        sendButton.setEnabled(true);
    }
    
    
    /**
     * Tag that submitCode and VerifyCancelListener both use for the same task.
     */
    static final String TAG_VERIFY_TASK = LoginVerifyTask.class.getSimpleName();
}
