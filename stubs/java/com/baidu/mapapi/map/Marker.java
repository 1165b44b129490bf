// Stand-in for the Baidu map SDK's Marker: the position and extra info it was added with.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    final LatLng position;
    final Bundle extraInfo;
    final int zIndex;

    Marker(MarkerOptions options) {
        position = options.position;
        extraInfo = options.extraInfo;
        zIndex = options.zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
