/*
 * Dismisses the download dialog when its cancel button is pressed and marks the owning ApkUpdater
 * as cancelled.
 */
package com.melverel.healthlibrary.client;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  private final ApkUpdater owner;

  CancelClickListener(ApkUpdater apkUpdater) {
    owner = apkUpdater;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // 设置取消状态
    owner.cancelled = true;
  }
}
