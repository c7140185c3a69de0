/*
 * Closes the age picker dialog of ProfileSetupFragment without changing the user's age when its
 * cancel button is tapped.
 */
package com.didi.help.ui.login;

import android.view.View;

class AgeMenuCancelListener implements View.OnClickListener
{
    final ProfileSetupFragment fragment;
    
    
    AgeMenuCancelListener(ProfileSetupFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    public void onClick(View view)
    {
        fragment.ageMenuDialog.dismiss();
    }
}
