package com.didi.help.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailDecoder {

	public static Bitmap decodeSampled(String filePath, int maxWidth, int maxHeight) {

		Bitmap bitmap = null;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only size and mime type and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Both sizes are -1 when the file could not be decoded.
		if (options.outWidth == -1 && options.outHeight == -1) {
			// fail to decode bitmap file
			bitmap = null;
		}
		else {
			if (options.outWidth <= maxWidth && options.outHeight <= maxHeight) {
				// load a full bitmap for the file
				bitmap = BitmapFactory.decodeFile(filePath);
			}
			else {
				// load a sampled bitmap for the file
				options.inJustDecodeBounds = false;

				// This is an integer ratio rounded down. For example, 1000x800 into 400x400 gives
				// max(2, 2) = 2, which decodes about 500x400.
				options.inSampleSize = Math.max(options.outWidth / maxWidth, options.outHeight
						/ maxHeight);

				// PNG keeps alpha with ARGB_8888, and other types use RGB_565 at half the bytes
				// per pixel.
				if ("image/png".equalsIgnoreCase(options.outMimeType)) {
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				}
				else {
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				}

				bitmap = BitmapFactory.decodeFile(filePath, options);
			}
		}

		return bitmap;
	}

	public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
		FileOutputStream os = new FileOutputStream(file);

		try {
			// The format follows the config, so ARGB_8888 is saved as PNG to keep alpha and
			// everything else as JPEG.
			if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			}
		}
		finally {
			os.close();
		}
	}

	public static Bitmap decodeThumbnail(String filePath, int maxWidth, int maxHeight) {

		// Decodes at up to twice the target so the center crop below starts from a sharper source.
		Bitmap bitmap = decodeSampled(filePath, maxWidth * 2, maxHeight * 2);

		if (bitmap != null) {
			if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
				Bitmap bmp = ThumbnailUtils.extractThumbnail(bitmap, maxWidth, maxHeight);
				// The larger source is recycled once the crop exists.
				bitmap.recycle();
				bitmap = bmp;
			}
		}

		return bitmap;
	}
}
