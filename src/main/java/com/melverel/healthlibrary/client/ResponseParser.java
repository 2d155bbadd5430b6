/*
 * Turns a response body into a BaseBean for a given request index; RequestTask reports a
 * JSONException or a null result as message 3.
 */
package com.melverel.healthlibrary.client;

import com.melverel.healthlibrary.bean.BaseBean;

import org.json.JSONException;

public interface ResponseParser {
	public BaseBean parse(String content, int index) throws JSONException;
}
