/*
 * Once the map finishes loading, animates it to zoom level 5, the same level renderDetail uses
 * when it centers on the track.
 */
package com.didi.help.ui.browse;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
    final MapDetailFragment fragment;

    MapLoadedListener(MapDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapLoaded() {
        fragment.baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(5));
    }
}
