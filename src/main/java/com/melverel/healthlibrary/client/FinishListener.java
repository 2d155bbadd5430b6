/*
 * Callback with no arguments, for when an operation finishes.
 */
package com.melverel.healthlibrary.client;

public interface FinishListener {
	public void onFinish();
}
