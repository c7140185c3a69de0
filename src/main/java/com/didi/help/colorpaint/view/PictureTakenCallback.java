/*
 * Camera picture callback that stops the preview, decodes the captured bytes, rotates the image 90
 * degrees and mirrors it for a front-facing camera, then hands the new bitmap to a BitmapCallback.
 * If either decoding or the transform runs out of memory, onError is reported and the method
 * returns with the preview still stopped. Only a full success restarts the preview and recycles
 * the decoded source. Any other exception is printed and swallowed.
 */
package com.didi.help.colorpaint.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.didi.help.colorpaint.util.BitmapDecoder;

final class PictureTakenCallback implements Camera.PictureCallback {
	final PaintCamera camera;

	public PictureTakenCallback(PaintCamera camera, BitmapCallback callback) {
	    this.camera = camera;
		this.callback = callback;
	}
	
	private BitmapCallback callback;

	@Override
	public void onPictureTaken(byte[] data, Camera deviceCamera)
	{
		try
		{
			deviceCamera.stopPreview();
			Bitmap bitmap = null;
			try
			{
				// Decoding a full-size photo is where memory most often runs out, so an
				// OutOfMemoryError here is caught and reported.
				bitmap = BitmapDecoder.decodeByteArray(camera.context, data);
			}
			catch (OutOfMemoryError oom)
			{
				if (callback != null)
					callback.onError();
				return;
			}
			Matrix matrix = new Matrix();

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Camera.CameraInfo info = new Camera.CameraInfo();
			android.hardware.Camera.getCameraInfo(camera.currentCameraIndex, info);

			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
			{
				matrix.preRotate(90, width / 2, height / 2);
			}
			else
			{
				matrix.preRotate(90, width / 2, height / 2);
				// preScale after preRotate makes the mirror apply to the pixels before the
				// rotation, so a front-camera shot is flipped horizontally and then turned.
				matrix.preScale(-1, 1);
			}

			// 得到新的图片
			try
			{
				// With a 90 degree rotation, the new bitmap takes the rotated bounds, so width and
				// height swap; filtering smooths the resampled pixels.
				Bitmap bmp = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
				if (callback != null)
					callback.onBitmapReady(bmp);
			}
			catch (OutOfMemoryError oom)
			{
				if (callback != null)
					callback.onError();
				return;
			}
			// The source is recycled only after createBitmap has read it into the new bitmap.
			deviceCamera.startPreview();
			if (bitmap != null)
				bitmap.recycle();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
