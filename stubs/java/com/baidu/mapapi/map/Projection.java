// Stand-in for the Baidu map SDK's Projection: map points to view pixels and back, equirectangular
// around the map's centre (256 px per 360 degrees at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;
    private final MapView view;

    Projection(BaiduMap map, MapView view) {
        this.map = map;
        this.view = view;
    }

    private double scale() {
        return 256 * Math.pow(2, map.zoom) / 360.0;
    }

    private LatLng center() {
        return map.center == null ? new LatLng(0, 0) : map.center;
    }

    public Point toScreenLocation(LatLng p) {
        int x = (int) Math.round(view.getWidth() / 2.0 + (p.longitude - center().longitude) * scale());
        int y = (int) Math.round(view.getHeight() / 2.0 - (p.latitude - center().latitude) * scale());
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(center().latitude - (p.y - view.getHeight() / 2.0) / scale(),
                center().longitude + (p.x - view.getWidth() / 2.0) / scale());
    }
}
