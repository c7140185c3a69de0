/*
 * Walks the app as a user launch would, under Robolectric with native graphics on a 360x640 dp
 * hdpi screen. A queue of intents drives it: each is built into an activity and given looper time
 * to load. The activity's decor view is drawn to a numbered PNG, the services it started are built
 * and the activities it started are queued. When the queue empties or the cap is hit, every screen
 * still open is drawn again over its first picture.
 */
package com.didi.help;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start (README, "Starting the app"), not a test: starts the local server, does the host's
 * part, launches the app from its launcher and follows each activity and service that it starts,
 * writing a screenshot of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalServer server = LocalServer.start(7777);
        try {
            Host.prepare();
            Application app = RuntimeEnvironment.getApplication();
            File dir = new File("target/screens");
            dir.mkdirs();
            ArrayDeque<Intent> started = new ArrayDeque<Intent>();
            LinkedHashMap<Activity, File> screens = new LinkedHashMap<Activity, File>();
            started.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // n starts at 1 and stops before 30, so at most 29 screens are built even if the app
            // keeps starting more.
            for (int n = 1; !started.isEmpty() && n < 30; n++) {
                Activity activity = Host.start(started.poll());
                // e.g. the third screen built, a MainActivity, becomes 03-MainActivity.png; two
                // digits keep the files in order.
                File file = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
                // Insertion order is kept for the second pass, and two instances of one class stay
                // separate keys.
                screens.put(activity, file);
                // One second of looper time before the first picture, then two more so the
                // screen's follow-up starts get recorded.
                Host.run(1000);
                screenshot(activity, file);
                Host.run(2000);
                // Both loops drain the shadow's records, so each started service or activity is
                // handled once.
                for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                    Host.startService(i);
                }
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                    started.add(i);
                }
                System.out.println("screen " + file);
            }
            // Again once each has loaded what it shows, unless it has moved on.
            Thread.sleep(2000);
            // The real sleep lets other threads finish before looper time delivers their results.
            Host.run(1000);
            for (Map.Entry<Activity, File> screen : screens.entrySet()) {
                // A finishing activity has been replaced, so its first picture stays.
                if (!screen.getKey().isFinishing()) {
                    screenshot(screen.getKey(), screen.getValue());
                }
            }
        } finally {
            // Stops the server even when a screen fails, freeing the port.
            server.stop();
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Takes the decor's laid-out size; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
