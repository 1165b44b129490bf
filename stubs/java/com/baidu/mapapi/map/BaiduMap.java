// Stand-in for the Baidu map SDK's BaiduMap: keeps the markers, status, type and listeners it is given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    final List<Marker> markers = new ArrayList<Marker>();
    private final MapView view;
    LatLng center;
    float zoom = 12;
    int mapType = MAP_TYPE_NORMAL;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        } else {
            zoom = update.zoom;
        }
        view.postInvalidate();
    }

    public Marker addOverlay(OverlayOptions options) {
        // The cast means overlay options other than markers fail here, where the real map draws
        // them.
        Marker marker = new Marker((MarkerOptions) options);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public Projection getProjection() {
        return new Projection(this, view);
    }

    public void setMapType(int type) {
        // Stored only; the view never reads the map type.
        mapType = type;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
