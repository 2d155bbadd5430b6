/*
 * Holds 28 view ids as public static ints that are not final, so any code may reassign them, and
 * they cannot be switch case labels. No two fields share a value.
 */
package com.melverel.healthlibrary;

/**
 * 领域的控件id
 *
 */
public final class ViewIds {

	/**
	 * The numbering does not follow value order. For example, viewId2 is lower than viewId1, and
	 * viewId12 is the lowest of all.
	 */
	public static int viewId1 = 2131362175;
	public static int viewId2 = 2131362039;
	public static int viewId3 = 2131361959;
	public static int viewId4 = 2131362061;
	public static int viewId5 = 2131362060;
	public static int viewId6 = 2131362062;
	public static int viewId7 = 2131362066;
	public static int viewId8 = 2131362063;
	public static int viewId9 = 2131362065;
	public static int viewId10 = 2131362064;
	public static int viewId11 = 2131361957;
	public static int viewId12 = 2131361954;
	public static int viewId13 = 2131361958;
	public static int viewId14 = 2131361960;
	public static int viewId15 = 2131361956;
	public static int viewId16 = 2131361955;
	public static int viewId17 = 2131362040;
	public static int viewId18 = 2131362112;
	public static int viewId19 = 2131362169;
	public static int viewId20 = 2131362171;
	public static int viewId21 = 2131362170;
	public static int viewId22 = 2131362177;
	public static int viewId23 = 2131362172;
	public static int viewId24 = 2131362174;
	public static int viewId25 = 2131362178;
	public static int viewId26 = 2131362173;
	public static int viewId27 = 2131362176;
	public static int downloadProgressBar = 2131362304;

}
