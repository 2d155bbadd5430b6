// Stand-in for the Baidu map SDK's engine manager: init answers true (nothing to start here).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    /**
     * Always true and the listener is never called, unlike the Baidu SDK, which reports its key
     * check to that listener.
     */
    public boolean init(String key, Object listener) {
        return true;
    }
}
