// Stand-in for the Baidu location SDK: location options. Kept only; the stand-in client has one
// fixed answer whatever they say.
package com.baidu.location;

/**
 * Each setter only stores its argument in the matching package-private field, with no range check
 * and no other effect.
 */
public class LocationClientOption {
    boolean openGps;
    String addrType;
    String coorType;
    int scanSpan;
    boolean disableCache;
    int poiNumber;
    float poiDistance;
    boolean poiExtraInfo;
    int priority;
    int timeOut;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void setPoiDistance(float poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
