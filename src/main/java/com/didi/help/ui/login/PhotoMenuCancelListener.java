/*
 * Closes the profile photo menu of ProfileSetupFragment without starting the camera or gallery
 * when cancel is tapped.
 */
package com.didi.help.ui.login;

import android.view.View;

class PhotoMenuCancelListener implements View.OnClickListener
{
    final ProfileSetupFragment fragment;
    
    
    PhotoMenuCancelListener(ProfileSetupFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    public void onClick(View view)
    {
        fragment.photoMenuDialog.dismiss();
    }
}
