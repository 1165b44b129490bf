// Stand-in for the Baidu location SDK's LocationClient: start() posts one fixed GPS fix to the
// listeners on the main thread. The place comes from the system property stub.location ("lat,lng").
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    public static final String DEFAULT_LOCATION = "30.274100,120.155100";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = makeLocation();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /**
     * The option is stored but never read, so mode and coordinate type change nothing.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posts one fix per call instead of locating the device; stop only drops a fix still queued.
     */
    public void start() {
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }

    static BDLocation makeLocation() {
        String[] parts = System.getProperty("stub.location", DEFAULT_LOCATION).split(",");
        BDLocation l = new BDLocation();
        l.locType = BDLocation.TypeGpsLocation;
        l.latitude = Double.parseDouble(parts[0].trim());
        l.longitude = Double.parseDouble(parts[1].trim());
        l.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        l.country = "中国";
        l.province = "浙江省";
        l.city = "杭州市";
        l.district = "西湖区";
        l.street = "文三路";
        l.addrStr = "浙江省杭州市西湖区文三路";
        l.poiList.add(new Poi(l.street));
        return l;
    }
}
