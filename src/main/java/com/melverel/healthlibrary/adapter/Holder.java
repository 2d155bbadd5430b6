package com.melverel.healthlibrary.adapter;

/**
 * 可用作holder的标记 holder中一般会缓存和mHolder关联的view, 可能需要缓存关联数据改变的view刷新相关数据
 *
 */
public interface Holder {
}
