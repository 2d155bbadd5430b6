/*
 * Hides the soft keyboard through InputMethodManager and locks a dialog against dismissal.
 * hideKeyboard needs the caller's window token. hideKeyboardForView finds whichever view has focus
 * under the given view's root and uses that view's token, so any view in the window will do. Both
 * return quietly when the context, view or focus is null.
 */
package com.melverel.healthlibrary.client;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil {

  public static void setDialogNonCancelable(Dialog dialog) {
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    // Neither back press nor an outside touch cancels the dialog, and its key events also go to a
    // SearchKeyListener.
    dialog.setOnKeyListener(new SearchKeyListener());
  }

  /**
   * hide keyboard
   */
  public static void hideKeyboard(Context context, IBinder windowToken) {
    if (context != null) {
      ((InputMethodManager) context
          .getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(windowToken,
              InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public static void hideKeyboardForView(Context context, View view) {
    if (context != null && view != null) {
      View rootView = view.getRootView();
      if (rootView != null) {
        View focusView = rootView.findFocus();
        // Without a focused view there is no window token, so the keyboard is left as it is.
        // HIDE_NOT_ALWAYS also leaves it open if the user forced it open explicitly.
        if (focusView != null) {
          ((InputMethodManager) context
              .getSystemService(Context.INPUT_METHOD_SERVICE))
              .hideSoftInputFromWindow(focusView.getWindowToken(),
                  InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
    }
  }
}
