/*
 * Handles the photo menu's gallery choice: it closes the menu and opens an image picker, whose
 * answer reaches the fragment under REQUEST_GALLERY.
 */
package com.didi.help.ui.login;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class PhotoGalleryListener implements View.OnClickListener
{
    final ProfileSetupFragment fragment;
    
    
    PhotoGalleryListener(ProfileSetupFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    public void onClick(View view)
    {
        fragment.photoMenuDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, fragment.REQUEST_GALLERY);
    }
}
