/*
 * Builds cache file names from URLs for FileCache.
 */
package com.didi.help.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNameUtils {

    /**
     * A stable, file-system-safe name for a URL: the MD5 of the URL in hex, with the URL's
     * extension when it has a short one.
     */
    public static String getFileName(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            name = Integer.toHexString(url.hashCode());
        }
        // Query and fragment are cut first, so a.png?x=1 is checked as a.png.
        String path = url.replaceAll("[?#].*$", "");
        int dot = path.lastIndexOf('.');
        // The dot must follow the last slash and the suffix, dot included, be at most 5
        // characters: x/a.jpeg keeps .jpeg, x/a.webmanifest gets none.
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
            name += path.substring(dot);
        }
        return name;
    }
}
