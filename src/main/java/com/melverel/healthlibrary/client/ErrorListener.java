/*
 * Callback for a failed request, given the request index and an error code string.
 */
package com.melverel.healthlibrary.client;

public interface ErrorListener {
	public void onError(int index, String code);
}
