/*
 * Declares one method that reports whether an implementing object is currently enabled.
 */
package com.melverel.forumtools.util;

/**
 * 可检测是否属于打开状态的接口
 */
public interface Toggleable {
	boolean isEnabled();
}
