// Stand-in for the Baidu location SDK's client. There is no device here: start and requestLocation
// (while started) deliver, on the main thread, a network fix (type 161) in the city named by the
// system property "stubs.location.city" (default 北京市) at the coordinates in
// "stubs.location.lat"/"stubs.location.lng" (default 39.915, 116.404).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setAK(String ak) {
    }

    /**
     * Options are dropped here, so start gives a single fix whatever the scan span, unlike the
     * Baidu client, which applies them.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    static BDLocation current() {
        String city = System.getProperty("stubs.location.city", "北京市");
        double lat = Double.parseDouble(System.getProperty("stubs.location.lat", "39.915"));
        double lng = Double.parseDouble(System.getProperty("stubs.location.lng", "116.404"));
        return new BDLocation(161, lat, lng, city, city);
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = current();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
