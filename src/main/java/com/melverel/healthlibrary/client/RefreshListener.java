/*
 * Callback with no arguments, asking for a refresh.
 */
package com.melverel.healthlibrary.client;

public interface RefreshListener {
	public void onRefresh();
}
