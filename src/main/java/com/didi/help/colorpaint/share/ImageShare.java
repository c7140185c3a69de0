/*
 * Writes a bitmap, or copies an existing file, into FileCache.graffitiSendDir under a name made
 * from the current time in milliseconds, and starts PaintPadActivity with intent extras.
 * saveBitmap returns "" when there is no bitmap, when DensityUtil.getAvailableStorage(1048576L)
 * returns null, or when writing fails, and otherwise returns the written path. JPEG output is
 * recompressed at lower quality to approach 100 KB. The two start methods differ only in startType
 * and the bgPath extra.
 */
package com.didi.help.colorpaint.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.didi.help.colorpaint.activity.PaintPadActivity;
import com.didi.help.colorpaint.util.DensityUtil;
import com.didi.help.util.FileCache;
import com.didi.help.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageShare {

	public static String saveBitmap(Context context, Bitmap bitmap,
			boolean jpeg) {
		if (bitmap == null) {
			return "";
		}

		if (DensityUtil.getAvailableStorage(1048576L) == null) {
			return "";
		}

		try {
			// A failure here is only printed; a missing folder then makes FileOutputStream throw,
			// and the method returns "".
			if (!FileCache.graffitiSendDir.exists()) {
				FileCache.graffitiSendDir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String suffix= jpeg ? ".jpg" : ".png";
		// Two calls within the same millisecond get the same name, and the later write replaces
		// the earlier file.
		String imgName = System.currentTimeMillis() + suffix;
		String fullPath = FileCache.graffitiSendDir + File.separator
				+ imgName;

		try {
			long imglen = 0;
			int count = 0;
			int quality = 100;
			File cacheFile = new File(fullPath);
			FileOutputStream fOut = new FileOutputStream(fullPath);

			if (jpeg) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
				imglen = cacheFile.length();
				count = 1;

				// lower the JPEG quality until the file fits in 100 KB
				while ((imglen > 102400L)) {
					// Quality drops 5 per pass, from 95 down to 10; count starts at 1, so the
					// count limit ends the loop after 18 rewrites, and the file can still be
					// larger than 102400 bytes then.
					quality -= 5;
					fOut = new FileOutputStream(fullPath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
					fOut.flush();
					fOut.close();
					imglen = cacheFile.length();
					count++;
					if (quality <= 5) {
						break;
					}

					if (count >= 19) {
						break;
					}
				}
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
				imglen = cacheFile.length();
			}

			// Size is logged in whole KB; for PNG, quality stays 100 and count stays 0.
			Logger.logDebug("tuya", "imglen="
					+ imglen / 1024 + "KB quality=" + quality + " count="
					+ count + " fullPath=" + fullPath);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return fullPath;
	}

	/**
	 * suffix is appended to the file name, so it must carry its own dot, e.g. ".jpg".
	 */
	public static String copyFile(String path, String suffix) {
		int bytesum = 0;
		try {
			if (!FileCache.graffitiSendDir.exists()) {
				FileCache.graffitiSendDir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			String imgName = System.currentTimeMillis() + suffix;
			String fullPath = FileCache.graffitiSendDir + File.separator
					+ imgName;
			
			File file = new File(path);
			// If the source does not exist, the destination path is returned even though no file
			// was written there.
			if (!file.exists()) {
				return fullPath;
			}
			
			InputStream inStream = new FileInputStream(path);
			FileOutputStream fs = new FileOutputStream(fullPath);
			int byteread = 0;
			byte[] buffer = new byte[1444];
			while ((byteread = inStream.read(buffer)) != -1) {
				bytesum += byteread;
				System.out.println(bytesum);
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.close();
			return fullPath;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after an exception, so callers get null here, while saveBitmap returns ""
		// on failure.
		return null;
	}

	public static void startPaintPad(Context ctx, String sendFriend) {
		Intent it = new Intent(ctx, PaintPadActivity.class);
		// REORDER_TO_FRONT brings a running PaintPadActivity forward instead of stacking a new
		// one.
		it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		it.putExtra("startType", 1);
		it.putExtra("sendFriend", sendFriend);
		ctx.startActivity(it);
	}
	
	public static void startPaintPadWithBackground(Context ctx, String bgPath, String sendFriend) {
		Intent it = new Intent(ctx, PaintPadActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// startType 2 tells the activity to read bgPath, while startPaintPad sends startType 1
		// without it.
		it.putExtra("startType", 2);
		it.putExtra("bgPath", bgPath);
		it.putExtra("sendFriend", sendFriend);
		ctx.startActivity(it);
	}

}
