/*
 * Adds one photo file to the media store. scanPath records the path and connects, the connection
 * callback scans that path as a JPEG image, and completion disconnects.
 */
package com.didi.help.ui.login;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

class PhotoScanner implements MediaScannerConnection.MediaScannerConnectionClient
{
    private MediaScannerConnection scanner;
    final ProfileSetupFragment fragment;
    private String path;
    
    
    public PhotoScanner(ProfileSetupFragment fragment,Context context)
    {
        this.fragment = fragment;
        scanner = new MediaScannerConnection(context, this);
    }
    
    
    public void scanPath(String path)
    {
        // The path must be set before connecting, because the connected callback reads it.
        this.path = path;
        scanner.connect();
    }
    
    
    @Override
    public void onMediaScannerConnected()
    {
        scanner.scanFile(path, "image/jpg");
    }
    
    
    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        scanner.disconnect();
    }
}
