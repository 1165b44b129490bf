// Stand-in for the Baidu map SDK's MapView: a plain background with a dot per marker; no map engine.
// A tap on a marker (within 24 dp; the highest, then the nearest) goes to the marker click listener,
// a tap elsewhere to the map click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEFEBE3);
        dot.setColor(0xFFE53935);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map.center == null) {
            return;
        }
        for (Marker m : map.markers) {
            Point p = map.getProjection().toScreenLocation(m.position);
            canvas.drawCircle(p.x, p.y, 8, dot);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        float radius = 24 * getResources().getDisplayMetrics().density;
        Marker hit = null;
        double hitDistance = 0;
        for (Marker m : map.markers) {
            Point p = map.getProjection().toScreenLocation(m.position);
            double d = Math.hypot(p.x - event.getX(), p.y - event.getY());
            if (d <= radius && (hit == null || m.zIndex > hit.zIndex || (m.zIndex == hit.zIndex && d < hitDistance))) {
                hit = m;
                hitDistance = d;
            }
        }
        if (hit != null && map.markerClickListener != null) {
            map.markerClickListener.onMarkerClick(hit);
        } else if (hit == null && map.mapClickListener != null) {
            map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
        }
        return true;
    }
}
