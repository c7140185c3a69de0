// Stand-in for the map SDK (Baidu map), which can't be had here: there is nothing to initialise.
// See map/MapView.java.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
