/*
 * Resolves the app's working files under one base directory, creating most folders on demand.
 * Cached files take names from FileNameUtils, so one URL always maps to the same file. Sized
 * bitmaps get a width-by-height prefix. It also holds small file helpers: emptying the bitmap
 * folder, checking a download's MD5, copying and deleting.
 */
package com.didi.help.util;

import android.content.Context;

import com.didi.help.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's folders on external storage (internal storage when none is mounted): the bitmap
 * cache, received drawings, downloaded APKs and the pictures made for sending.
 */
public class FileCache {

    /**
     * Fixed once, when the class loads, from the base directory of that moment; this folder is
     * never created here, so writers must create it first.
     */
    public static File graffitiSendDir = new File(getBaseDir(), "send");

    private static File getBaseDir() {
        Context context = AppContext.getAppContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, and the internal
        // files directory then stands in.
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * Creates the folder on every call; mkdirs returns false when it already exists, which is
     * ignored.
     */
    private static File getDir(String name) {
        File dir = new File(getBaseDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static File getBitmapFile(String url) {
        return new File(getDir("bitmap"), FileNameUtils.getFileName(url));
    }

    public static File getSizedBitmapFile(String url, int width, int height) {
        // e.g. width 200 and height 100 give 200x100_ followed by the hashed name, keeping each
        // size apart from the full bitmap in the same folder.
        return new File(getDir("bitmap"), width + "x" + height + "_" + FileNameUtils.getFileName(url));
    }

    /**
     * Deletes only the entries directly inside bitmap; a delete that fails, such as a non-empty
     * subfolder, is skipped without notice.
     */
    public static void clearBitmapCache() throws FileNotFoundException {
        File[] files = getDir("bitmap").listFiles();
        if (files == null) {
            // listFiles gives null when the folder cannot be listed, and that surfaces here as the
            // checked exception.
            throw new FileNotFoundException("Bitmap Cache Not Found!");
        }
        for (File file : files) {
            file.delete();
        }
    }

    public static File getGraffitiDir() {
        // Unlike the bitmap and apk folders, this one is not created here.
        return new File(getBaseDir(), "graffiti");
    }

    public static File getApkFile(String url) {
        return new File(getDir("apk"), FileNameUtils.getFileName(url));
    }

    public static boolean verifyMd5(File file, String md5) throws IOException, NoSuchAlgorithmException {
        // A missing file or a directory gives false instead of throwing; read errors still throw.
        if (!file.isFile()) {
            return false;
        }
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        // BigInteger(1, ...) reads the digest as positive, and %032x pads with zeros so a digest
        // starting with byte 0x0a still prints as 32 digits beginning 0a; equalsIgnoreCase lets an
        // upper-case expected value match.
        return String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(md5);
    }

    /**
     * FileOutputStream truncates an existing dst, so it is overwritten; both streams are closed in
     * finally.
     */
    public static void copyFile(String src, String dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void deleteFile(String path) {
        // A null path is ignored, and a failed delete is not reported.
        if (path != null) {
            new File(path).delete();
        }
    }
}
