/*
 * Callback with no arguments, asking for a reset.
 */
package com.melverel.healthlibrary.client;

public interface ResetListener {
	public void onReset();
}
