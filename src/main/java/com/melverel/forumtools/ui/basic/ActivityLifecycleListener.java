package com.melverel.forumtools.ui.basic;

/**
 * Listener that LifecycleActivity and BaseFragmentActivity visit after each lifecycle callback.
 */
public interface ActivityLifecycleListener {
}
