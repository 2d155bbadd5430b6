/*
 * Holds eleven image ids as public static ints that are not final, so any code may reassign them
 * and readers see the current value.
 */
package com.melverel.healthlibrary;

/**
 * 领域的图片id
 *
 */
public final class DrawableIds {

	public static int drawable1 = 2130837522;
	public static int drawable2 = 2130837523;
	public static int drawable3 = 2130837524;
	public static int drawable4 = 2130837525;
	public static int drawable5 = 2130837640;
	public static int drawable6 = 2130837693;
	public static int drawable7 = 2130837696;
	public static int drawable8 = 2130837697;
	public static int drawable9 = 2130837720;
	public static int drawable10 = 2130837768;
	public static int drawable11 = 2130837771;

}
