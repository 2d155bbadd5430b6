/*
 * A dialog key listener that claims only the search key; every other key returns false and gets
 * the dialog's usual handling.
 */
package com.melverel.healthlibrary.client;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the search key so it does not act on the dialog.
 */
final class SearchKeyListener implements DialogInterface.OnKeyListener {

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode,
      KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    }
    return false;
  }

}
