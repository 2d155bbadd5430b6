/*
 * Small null-tolerant string helpers: concatenation, blank checks, null-safe equality and lenient
 * parsing to long.
 */
package com.melverel.healthlibrary.client;

public final class StringUtil {

  public static String concat(String... s) {
    // Needs at least one argument, because s[0] is read before the loop.
    StringBuilder sb = new StringBuilder(s[0]);
    for (int i = 1; i < s.length; i++) {
      sb.append(s[i]);
    }
    return sb.toString();
  }

  public static boolean isEmpty(String str) {
    return str == null || str.trim().length() <= 0;
  }

  /**
   * Two nulls compare as unequal, since a null first argument always yields false.
   */
  public static boolean isEqual(String s1, String s2) {
    if (s1 != null) {
      return s1.equals(s2);
    }
    return false;
  }

  public static String nullToEmpty(String str) {
    return str == null ? "" : str;
  }

  public static long toLong(String str) {
    long l = 0;
    try {
      if (!isEmpty(str)) {
        l = Long.parseLong(str);
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return l;
  }

}
