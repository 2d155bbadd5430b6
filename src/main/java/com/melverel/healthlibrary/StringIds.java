/*
 * Holds string ids as public static ints: 48 numbered entries, then seven named ones for a
 * download title, cancel and relative times such as just now or minutes ago. The fields are not
 * final, so any code may overwrite them at runtime and readers see the new value. Because they are
 * not constant expressions, they cannot serve as switch case labels. No two fields share a value,
 * so a value maps back to a single field.
 */
package com.melverel.healthlibrary;

/**
 * 领域的字符串id
 *
 */
public final class StringIds {

	/**
	 * The suffix does not follow value order. stringRes3 is lower than stringRes1, and stringRes4
	 * is the lowest numbered entry.
	 */
	public static int stringRes1 = 2131099673;
	public static int stringRes2 = 2131099674;
	public static int stringRes3 = 2131099672;
	public static int stringRes4 = 2131099648;
	public static int stringRes5 = 2131099668;
	public static int stringRes6 = 2131099687;
	public static int stringRes7 = 2131099670;
	public static int stringRes8 = 2131099657;
	public static int stringRes9 = 2131099656;
	public static int stringRes10 = 2131099659;
	public static int stringRes11 = 2131099658;
	public static int stringRes12 = 2131099675;
	public static int stringRes13 = 2131099699;
	public static int stringRes14 = 2131099696;
	public static int stringRes15 = 2131099667;
	public static int stringRes16 = 2131099697;
	public static int stringRes17 = 2131099698;
	public static int stringRes18 = 2131099661;
	public static int stringRes19 = 2131099654;
	public static int stringRes20 = 2131099683;
	public static int stringRes21 = 2131099669;
	public static int stringRes22 = 2131099660;
	public static int stringRes23 = 2131099664;
	public static int stringRes24 = 2131099663;
	public static int stringRes25 = 2131099685;
	public static int stringRes26 = 2131099665;
	public static int stringRes27 = 2131099695;
	public static int stringRes28 = 2131099691;
	public static int stringRes29 = 2131099693;
	public static int stringRes30 = 2131099689;
	public static int stringRes31 = 2131099690;
	public static int stringRes32 = 2131099692;
	public static int stringRes33 = 2131099694;
	public static int stringRes34 = 2131099655;
	public static int stringRes35 = 2131099684;
	public static int stringRes36 = 2131099666;
	public static int stringRes37 = 2131099688;
	public static int stringRes38 = 2131099662;
	public static int stringRes39 = 2131099700;
	public static int stringRes40 = 2131099680;
	public static int stringRes41 = 2131099682;
	public static int stringRes42 = 2131099681;
	public static int stringRes43 = 2131099678;
	public static int stringRes44 = 2131099676;
	public static int stringRes45 = 2131099677;
	public static int stringRes46 = 2131099679;
	public static int stringRes47 = 2131099686;
	public static int stringRes48 = 2131099671;
	/**
	 * The seven named entries come after the numbered ones and hold larger values than all of
	 * them.
	 */
	public static int downloadTitle = 2131099904;
	public static int cancel = 2131099905;
	public static int tomorrowTime = 2131099906;
	public static int justNow = 2131099907;
	public static int secondsAgo = 2131099908;
	public static int minutesAgo = 2131099909;
	public static int hoursAgo = 2131099910;

}
