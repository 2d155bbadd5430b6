/*
 * Empty marker interface; it is only the declared type of ClientHooks.resultCallback.
 */
package com.melverel.healthlibrary.client;

public interface BaseCallback {

}
