package com.melverel.healthlibrary;

/**
 * 领域的属性id
 *
 */
public final class AttrIds {

}
