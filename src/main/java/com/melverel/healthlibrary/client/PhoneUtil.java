/*
 * Reports device and app details: the Android release string prefixed with "android", and the
 * versionName of the calling app's own package.
 */
package com.melverel.healthlibrary.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public final class PhoneUtil {

  /**
   * @return "android" followed by the system release version
   */
  public static String getOsVersion() {
    String model = Build.VERSION.RELEASE;
    StringBuilder sb = new StringBuilder();
    sb.append("android");
    // No separator is placed between the prefix and the release string.
    sb.append(model);
    return sb.toString();
  }

  public static String getVersionName(Context context) {
    PackageManager packageManager = context.getPackageManager();
    PackageInfo packInfo;
    String version = "";
    try {
      packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      version = packInfo.versionName;
      Log.d("PhoneUtil", "versionCode =============" + version);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("PhoneUtil", "getVersionName exception:" + e.getMessage());
    }
    return version;
  }
}
