/*
 * Confirms the age picker by closing the dialog, storing the chosen age on the fragment's user and
 * showing the chosen label.
 */
package com.didi.help.ui.login;

import android.view.View;

class AgeMenuOkListener implements View.OnClickListener
{
    final ProfileSetupFragment fragment;
    
    
    AgeMenuOkListener(ProfileSetupFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    public void onClick(View view)
    {
        fragment.ageMenuDialog.dismiss();
        // List positions start at 0 for age 1, so position 17 is stored as age 18.
        fragment.user.setAge(fragment.ageList.getSelectedItemPosition() + 1);
        fragment.ageView.setText(fragment.ageList.getSelectedItem());
    }
}
