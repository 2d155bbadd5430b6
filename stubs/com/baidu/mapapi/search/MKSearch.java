// Stand-in for the Baidu map SDK's search: reverseGeocode answers the listener, on the main
// thread, with the address of the stand-in location (see com.baidu.location.LocationClient).
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int reverseGeocode(GeoPoint point) {
        final MKAddrInfo info = new MKAddrInfo();
        // Ignores the point and answers the city, unlike the SDK, which gives the point's address.
        info.strAddr = System.getProperty("stubs.location.city", "北京市");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetAddrResult(info, 0);
                }
            }
        });
        return 0;
    }
}
