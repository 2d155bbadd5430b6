package com.melverel.forumtools.common.location;

/**
 * 根据经纬度等位置信息得到地址信息的监听回调接口
 */
public interface AddressCallback {

}
