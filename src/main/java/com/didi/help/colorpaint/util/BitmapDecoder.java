/*
 * Decodes an image from a content URI, a file path or a byte array in two passes. A bounds-only
 * pass reads the image size, an integer subsample factor is chosen from that size and a target
 * size, and a second pass decodes the pixels as RGB_565. decodeUri, decodeFile and decodeByteArray
 * take their target from DensityUtil's screen width and height; decodeFile hands that to
 * decodeFileScaled, which also stretches the result to exactly the requested size. All methods are
 * static and share no state.
 */
package com.didi.help.colorpaint.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;

public class BitmapDecoder {

    /**
     * 用于加载本地图片
     * */
    public static Bitmap decodeUri(Context context, Uri uri) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            // With inJustDecodeBounds set, this call only fills opts.outWidth and opts.outHeight
            // and returns no pixels, so its result is ignored.
            BitmapFactory.decodeStream(context.getContentResolver()
                    .openInputStream(uri), null, opts);

            // 整体缩放比例
            int scale = 1;
            int width = DensityUtil.getScreenWidth(context);
            int height = DensityUtil.getScreenHeight(context);

            int opsHeight = opts.outHeight;

            // 求取宽,或者高中缩放比例的最大值
            int scaleHeight = opsHeight / height;
            // Integer division truncates, so an image smaller than the target gives 0 here. For
            // example, 800 / 1080 is 0, and the > 1 checks below then leave scale at 1.
            int scaleWight = opts.outWidth / width;

            // The larger ratio wins. For a 4000x3000 image on a 1080x1920 screen, scaleWight=3
            // and scaleHeight=1, so scale=3. Only an image within the screen keeps scale 1.
            if (scaleWight >= scaleHeight & scaleWight > 1) {
                scale = scaleWight;
            } else if (scaleHeight > scaleWight & scaleHeight > 1) {
                scale = scaleHeight;
            }

            // 通过设置decode的参数, 按照相应的缩放比例来改变成所需要的大小
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = false;
            // BitmapFactory treats inSampleSize as a power of two and rounds other values down, so
            // a scale of 3 decodes at half size rather than a third.
            opts.inSampleSize = scale;
            // A second stream is opened because the bounds pass has already read through the first
            // one.
            bitmap = BitmapFactory.decodeStream(context.getContentResolver()
                    .openInputStream(uri), null, opts);
        } catch (FileNotFoundException e) {
            // bitmap is still null when either openInputStream call fails, so a missing URI yields
            // null rather than an exception.
            return bitmap;
        }
        return bitmap;
    }


    /**
     * 用于加载本地图片
     * */
    public static Bitmap decodeFile(Context context, String pathname){
        int width = DensityUtil.getScreenWidth(context);
        int height = DensityUtil.getScreenHeight(context);
        return decodeFileScaled(context,pathname,width,height);
    }

    /**
     * 用于加载本地图片
     * newWidth 返回图片的宽
     * newHeight 返回图片的高
     * */
    public static Bitmap decodeFileScaled(Context context, String pathname,
                                          int newWidth, int newHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        // A missing or unreadable path is not caught here. The second decode then returns null,
        // and the check after it returns null.
        BitmapFactory.decodeFile(pathname, opts);

        // 整体缩放比例
        int scale = 1;
        // The requested size is used twice: first as the divisor for the subsample factor, then as
        // the exact output size of the stretch below.
        int width = newWidth;
        int height = newHeight;

        int opsHeight = opts.outHeight;

        // 求取宽,或者高中缩放比例的最大值
        int scaleHeight = opsHeight / height;
        int scaleWight = opts.outWidth / width;

        if (scaleWight >= scaleHeight & scaleWight > 1) {
            scale = scaleWight;
        } else if (scaleHeight > scaleWight & scaleHeight > 1) {
            scale = scaleHeight;
        }

        // 通过设置decode的参数, 按照相应的缩放比例来改变成所需要的大小
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(pathname, opts);
        if (bitmap == null) {
            return null;
        }
        // The stretch does not keep the aspect ratio. For a 3000x4000 file and a 720x1280 target,
        // scaleWight=4 and scaleHeight=3, so scale=4. The decode gives 750x1000, which is then
        // stretched to 720x1280.
        if (bitmap.getWidth() != newWidth || bitmap.getHeight() != newHeight) {
            Bitmap newBm = Bitmap.createScaledBitmap(bitmap, newWidth,
                    newHeight, true);
            if (newBm != null) {
                // createScaledBitmap can hand back the same object when no scaling is needed, so
                // the source is recycled only when a separate bitmap was made.
                if (!newBm.equals(bitmap)) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            bitmap = newBm;
        }
        return bitmap;
    }


    /**
     * 用于加载本地图片
     * */
    public static Bitmap decodeByteArray(Context context, byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // data must be non-null, since data.length is read before any decoding. The decode runs
        // over the whole array.
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);

        // 整体缩放比例
        int scale = 1;
        int width = DensityUtil.getScreenWidth(context);
        int height = DensityUtil.getScreenHeight(context);

        int opsHeight = opts.outHeight;

        // 求取宽,或者高中缩放比例的最大值
        int scaleHeight = opsHeight / height;
        int scaleWight = opts.outWidth / width;

        if (scaleWight >= scaleHeight & scaleWight > 1) {
            scale = scaleWight;
        } else if (scaleHeight > scaleWight & scaleHeight > 1) {
            scale = scaleHeight;
        }

        // 通过设置decode的参数, 按照相应的缩放比例来改变成所需要的大小
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        return bitmap;
    }

}
