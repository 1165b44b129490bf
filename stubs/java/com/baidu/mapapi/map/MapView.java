// Stand-in for the Baidu map SDK's MapView: a plain background with a dot per marker; no map engine.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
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
        // Equirectangular: 256 px per 360 degrees at zoom 0.
        double scale = 256 * Math.pow(2, map.zoom) / 360.0;
        for (Marker m : map.markers) {
            float x = (float) (getWidth() / 2 + (m.position.longitude - map.center.longitude) * scale);
            float y = (float) (getHeight() / 2 - (m.position.latitude - map.center.latitude) * scale);
            canvas.drawCircle(x, y, 8, dot);
        }
    }
}
