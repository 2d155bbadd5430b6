/*
 * Background download of the file at the updater's url into a "download" folder on external
 * storage, reporting through the updater's handler. Message 1 follows every read to show progress
 * and message 2 marks the end of the stream. The loop also ends when the updater's cancelled flag
 * becomes true, and the updater's dialog is dismissed once run finishes, including after a caught
 * exception.
 */
package com.melverel.healthlibrary.client;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadThread extends Thread {

	DownloadThread(ApkUpdater apkupdater) {
		super();
		mUpdater = apkupdater;
	}

	public final void run() {
		try {
		    // Nothing is downloaded unless external storage is mounted, but the dialog is still
		    // dismissed.
		    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sdDir = Environment.getExternalStorageDirectory() + "/";
                // The save path is written back to the updater, so its other code can find the
                // downloaded file.
                mUpdater.savePath = sdDir + "download";
                URL url = new URL(mUpdater.url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(mUpdater.savePath);
                if (!file.exists()) {
                    // mkdir creates only this last directory, so the storage root must already
                    // exist.
                    file.mkdir();
                }
                File apkFile = new File(mUpdater.savePath, "finding");
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // Percentage of the announced content length; with a length of 2048, the first
                    // full 1024-byte buffer gives 50.
                    mUpdater.progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mUpdater.handler.sendEmptyMessage(1);
                    // A read of zero or less is taken as the end of the stream; the loop stops
                    // before writing.
                    if (numread <= 0) {
                        // 下载完成
                        mUpdater.handler.sendEmptyMessage(2);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!mUpdater.cancelled);// 取消后停止下载.
                fos.close();
                is.close();
            }
		} catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		mUpdater.dialog.dismiss();
	}

	final ApkUpdater mUpdater;
}
