/*
 * Holds eight layout ids as public static ints that are not final. Only downloadProgress has a
 * name other than a number.
 */
package com.melverel.healthlibrary;

/**
 * 领域的界面布局id
 *
 */
public final class LayoutIds {

	public static int layout1 = 2130903076;
	public static int layout2 = 2130903098;
	public static int layout3 = 2130903099;
	public static int layout4 = 2130903111;
	public static int layout5 = 2130903130;
	public static int layout6 = 2130903151;
	public static int layout7 = 2130903152;
	public static int downloadProgress = 2130903168;

}
