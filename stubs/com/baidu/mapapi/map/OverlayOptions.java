// Stand-in for the map SDK's overlay description (Baidu map).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
