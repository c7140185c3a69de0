/*
 * Plays a GIF file as a looping animation, scaled to fit the view without changing its aspect
 * ratio. setGifPath reads the whole file into bytes, decodes it into an android Movie and requests
 * a new layout. onMeasure then sizes the view to the scaled movie. onDraw picks the frame from the
 * time elapsed since the first draw and invalidates itself to show the next one. On API 11 and
 * later the view draws into a software layer.
 */
package com.didi.help.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.didi.help.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

    public static final String TAG = GifView.class.getSimpleName();

    private Movie movie;
    /**
     * Uptime in milliseconds of the first onDraw, and zero until then; frame times are counted
     * from it.
     */
    private long startTime;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setSoftwareLayer();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setSoftwareLayer() {
        // setLayerType exists only from API 11 (Honeycomb), so older versions skip the call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        if (movie != null) {
            // Fits the movie inside the view while keeping its aspect ratio. A 100x100 movie in a
            // 300x200 view gets min(3, 2) = 2 and is drawn at 200x200 from the top left corner.
            float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
            canvas.scale(scale, scale);
            int duration = movie.duration();
            // A zero duration would make the modulo below divide by zero, so one second is used
            // instead.
            if (duration == 0) {
                duration = 1000;
            }
            // Loops the animation: with a duration of 800 ms and 2500 ms elapsed, the frame at 100
            // ms is shown.
            int relativeTime = (int)((now - startTime) % duration);
            movie.setTime(relativeTime);
            movie.draw(canvas, 0, 0);
            // Asking for another draw from inside onDraw keeps the animation running as long as a
            // movie is set.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Uses the spec sizes whatever their mode, so the view takes the largest size that
            // keeps the aspect ratio and fits them.
            float scale = Math.min((float) width / movie.width(), (float) height / movie.height());
            setMeasuredDimension((int) (movie.width() * scale), (int) (movie.height() * scale));
        } else {
            // With no movie the view takes no space.
            setMeasuredDimension(0, 0);
        }
    }

    public void setGifPath(String filePath) {
        try {
            FileInputStream in = new FileInputStream(filePath);
            // streamToBytes does not close the stream, so it is closed here once all bytes are in.
            byte[] buff = streamToBytes(in);
            in.close();
            movie = Movie.decodeByteArray(buff, 0, buff.length);
            requestLayout();
        } catch (IOException e) {
            // Only a log entry is made here, and any movie already set stays in place.
            Logger.logError(TAG, "setGifPath", e);
        }
    }

    /**
     * Reads in 1 KB chunks until read returns -1. After an IOException it logs the error and
     * returns whatever was read so far.
     */
    private static byte[] streamToBytes(InputStream is) {
        ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = is.read(buffer)) >= 0) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Logger.logError(TAG, "streamToBytes", e);
        }
        return os.toByteArray();
    }
}
