/*
 * Stands in for the device around the app under Robolectric. prepare sets up permissions,
 * identity, storage, location and a media provider, and must run before the app uses them. The
 * timed loops move the main looper forward while also sleeping in real time, so work on other
 * threads can post back. The start helpers turn intents the app recorded on the shadow application
 * into built components, oldest first.
 */
package com.didi.help;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part, what a phone gives and Robolectric does not: the manifest's permissions granted,
 * an ANDROID_ID, external storage, a last known location, and building each activity and service
 * that the app started, as the system would.
 */
public class Host {

    public static void prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, as if each runtime prompt had been
        // accepted.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // A fixed ANDROID_ID makes anything derived from the device id the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2c9a7d5e81b604");
        // Marks shared storage as mounted, so code that checks its state sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9042);
        location.setLongitude(116.4074);
        // Timed now, so the fix looks current to any age check.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider must also be enabled, or GPS would read as off despite the stored fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Registers MediaProvider under the MediaStore authority, so the app's media calls reach
        // it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * The device's media provider as far as the app meets it: the system scans a file: Uri handed
     * to the camera (targetSdk < 30) and gives the camera a content: Uri for it, whose id is the
     * file's index here; the camera (a test) writes that file.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so tests can read it whatever instance was built; nothing here clears it.
         */
        public static final List<File> files = new ArrayList<File>();
        public boolean onCreate() { return true; }
        /**
         * Every call is treated alike whatever the method name: the path is recorded and the
         * answer holds a content Uri whose id is its index, e.g. the first file gets 0 and the
         * next 1.
         */
        public Bundle call(String method, String path, Bundle extras) {
            files.add(new File(path));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), files.size() - 1));
            return out;
        }
        /**
         * The remaining operations do nothing and report no rows.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Lets the given time pass on the main looper in steps, giving the app's background work real
     * time to answer in between.
     */
    public static void run(long millis) throws InterruptedException {
        // Each step sleeps 10 ms and then advances looper time by 100 ms, so run(1000) takes ten
        // steps; an uneven value rounds up, e.g. 250 runs three steps, 300 ms.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs the main looper until the condition holds; false after 10 s of real time.
     */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, and each round sleeps 20 ms and then advances the
        // looper 20 ms, about 500 rounds in all.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return true;
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's explicit component, so the intent must name one. setup
        // runs create, start, post-create, resume and visible, as a finished launch would.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    public static void startService(Intent intent) throws ClassNotFoundException {
        // One create, then one onStartCommand with flags 0 and start id 1; the service is not
        // destroyed here.
        Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    /**
     * Builds each service that the app started, in order.
     */
    public static void startServices() throws ClassNotFoundException {
        // Each getNextStartedService call removes the intent it returns, so services started while
        // these are built are drained in the same loop.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            startService(i);
        }
    }

    /**
     * Builds the next activity that the app started.
     */
    public static Activity startNext() throws ClassNotFoundException {
        // Pops the oldest recorded activity intent, so one must have been started.
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
