// Stand-in for the map SDK's point of interest (Baidu map); the app only receives it in taps.
package com.baidu.mapapi.map;

public class MapPoi {
}
