/*
 * Drives the resend countdown: each run shows the remaining seconds, decrements the count and
 * reschedules itself one second later. At zero it re-enables the button through
 * onCountdownFinished. Starting from 59, the button shows 59 down to 1, and resend becomes
 * available one second after 1.
 */
package com.didi.help.ui.login;

class ResendCountdown implements Runnable
{
    final VerifyCodeFragment fragment;
    
    
    ResendCountdown(VerifyCodeFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    public void run()
    {
        // Stops without rescheduling once the fragment is detached.
        if (fragment.isAdded())
        {
            if (fragment.countdown > 0)
            {
                fragment.sendButton.setText(String.valueOf(fragment.countdown));
                fragment.sendButton.setEnabled(false);
                --fragment.countdown;
                fragment.sendButton.postDelayed(this, 1000);
            }
            else
            {
                fragment.onCountdownFinished();
            }
        }
    }
}
