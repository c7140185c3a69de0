/*
 * Handles the photo menu's camera choice. It closes the menu, picks a fresh JPEG path in the
 * shared Pictures folder and stores it on the fragment. It then starts the camera app to write
 * there, with the result coming back under REQUEST_CAMERA.
 */
package com.didi.help.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class PhotoCameraListener implements View.OnClickListener
{
    final ProfileSetupFragment fragment;
    
    
    PhotoCameraListener(ProfileSetupFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    public void onClick(View view)
    {
        fragment.photoMenuDialog.dismiss();
        // The camera writes the picture to cameraFile, which onActivityResult then crops.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates Pictures if the device lacks it, so the camera has a folder to write into; the
        // result of mkdirs is ignored.
        dir.mkdirs();
        // A millisecond timestamp name keeps each shot apart from earlier ones.
        fragment.cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.cameraFile));
        fragment.startActivityForResult(intent, fragment.REQUEST_CAMERA);
    }
}
