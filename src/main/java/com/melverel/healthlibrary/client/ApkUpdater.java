/*
 * Shows a modal dialog with a progress bar for an update download, then starts a DownloadThread
 * given this object. The package-private fields are state shared with CancelClickListener, which
 * sets cancelled, and UpdateHandler, which reads progressBar, progress, savePath and context.
 * progressBar stays null until showDownloadDialog runs, so that call must come before any progress
 * message reaches the handler.
 */
package com.melverel.healthlibrary.client;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.melverel.healthlibrary.LayoutIds;
import com.melverel.healthlibrary.StringIds;
import com.melverel.healthlibrary.ViewIds;

public final class ApkUpdater {

  Context context;
  Dialog dialog;
  ProgressBar progressBar;
  int progress;
  boolean cancelled = false;
  String savePath;
  String url;
  /**
   * The no-argument Handler constructor binds to the Looper of the constructing thread, so an
   * ApkUpdater must be created on a thread that has one.
   */
  Handler handler = new UpdateHandler(this);

  public ApkUpdater(Context context) {
    this.context = context;
  }

  public final void showDownloadDialog(String url) {
    this.url = url;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(StringIds.downloadTitle);
    final LayoutInflater inflater = LayoutInflater.from(context);
    View v = inflater.inflate(LayoutIds.downloadProgress, null);
    progressBar = (ProgressBar) v.findViewById(ViewIds.downloadProgressBar);
    builder.setView(v);
    builder.setNegativeButton(StringIds.cancel, new CancelClickListener(this));
    dialog = builder.create();
    dialog.show();
    new DownloadThread(this).start();
  }
}
