/*
 * Builds progress dialogs and shows short toasts. showProgress and dismissProgress share the
 * static progressDialog field. Each showProgress call replaces that reference, so dismissProgress
 * closes only the most recent dialog and does nothing before the first call.
 */
package com.melverel.healthlibrary.client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public final class DialogUtil {

  public static ProgressDialog createProgressDialog(Context context) {
    ProgressDialog progressDialog = new ProgressDialog(context);
    // Back press may cancel the dialog, but a touch outside it may not.
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);
    return progressDialog;
  }

  public static ProgressDialog createProgressDialog(Context context,
      String message) {
    ProgressDialog progressDialog = createProgressDialog(context);
    progressDialog.setMessage(message);
    return progressDialog;
  }

  public static void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  public static void showToast(Context context,
      CharSequence s) {
    Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
  }

  public static ProgressDialog progressDialog;

  public static void showProgress(Context context, String message) {
    progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage(message);
    // The context must be an Activity or this cast throws. For a finishing activity the dialog is
    // still stored but is not shown.
    if (!((Activity) context).isFinishing()) {
      progressDialog.show();
    }
  }
}
