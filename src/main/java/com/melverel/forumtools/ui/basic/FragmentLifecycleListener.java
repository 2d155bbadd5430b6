package com.melverel.forumtools.ui.basic;

/**
 * Listener that LifecycleFragment visits after each lifecycle callback.
 */
public interface FragmentLifecycleListener {
}
