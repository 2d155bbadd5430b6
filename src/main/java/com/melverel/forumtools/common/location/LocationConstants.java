package com.melverel.forumtools.common.location;

/**
 * 定位模块使用的常量类
 */
public final class LocationConstants {

}
