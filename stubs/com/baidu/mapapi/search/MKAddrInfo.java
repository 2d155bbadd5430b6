// Stand-in for the Baidu map SDK: a reverse geocode answer.
package com.baidu.mapapi.search;

public class MKAddrInfo {
    public String strAddr;
}
