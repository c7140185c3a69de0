/*
 * Connection kinds reported by NetworkUtils; NONE also means present but not connected.
 */
package com.didi.help.util;

public enum NetworkType {
    NONE, WIFI, MOBILE
}
