/*
 * Logs the same tracking event for a tap on the map and for a tap on a map point of interest.
 * Neither tap changes the map or the fragment.
 */
package com.didi.help.ui.browse;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.didi.help.util.EventTracker;

class MapClickListener implements BaiduMap.OnMapClickListener{
    final MapDetailFragment fragment;

    MapClickListener(MapDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        EventTracker.onEvent(fragment.getActivity(), "event_colortalk_009");
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        EventTracker.onEvent(fragment.getActivity(), "event_colortalk_009");
        return false;
    }
}
