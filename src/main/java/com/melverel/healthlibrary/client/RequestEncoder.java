/*
 * Maps the raw "index" request parameter, which may be null, to the URL RequestTask sends to.
 */
package com.melverel.healthlibrary.client;

public interface RequestEncoder {
    public String encode(String indexString);
}
