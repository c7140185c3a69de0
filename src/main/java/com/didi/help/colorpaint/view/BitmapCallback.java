/*
 * Callback that receives either a finished bitmap or a signal that producing it failed.
 */
package com.didi.help.colorpaint.view;

import android.graphics.Bitmap;

public interface BitmapCallback
{
	void onBitmapReady(Bitmap bitmap);
	void onError();
}
