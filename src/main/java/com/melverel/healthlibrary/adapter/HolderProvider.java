/*
 * Gives the adapters in this package a new holder for each row they create.
 */
package com.melverel.healthlibrary.adapter;

/**
 * 创建holder
 *
 */
public interface HolderProvider<H extends Holder> {

    Holder newHolder();
}
