/*
 * Handles two message codes for ApkUpdater on the handler's looper. Code 1 copies the owner's
 * progress value into its progress bar. Code 2 opens the file named finding under the owner's
 * savePath with the Android package MIME type, which offers it for installation. Other codes are
 * ignored.
 */
package com.melverel.healthlibrary.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class UpdateHandler extends Handler {
  private final ApkUpdater owner;

  UpdateHandler(ApkUpdater apkUpdater) {
    owner = apkUpdater;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      // download progress changed
      owner.progressBar.setProgress(owner.progress);
      break;
    case 2:
      // download finished: install the package
      File apkfile = new File(owner.savePath, "finding");
      // If the file is absent, no intent is sent.
      if (!apkfile.exists()) {
        return;
      }
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
          "application/vnd.android.package-archive");
      owner.context.startActivity(i);
      break;
    default:
      break;
    }
  }
}
