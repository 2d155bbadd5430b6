/*
 * Handles the choice in MoreActivity's image-source dialog. Choice 0 launches the camera with its
 * output set to a file under StoragePaths.rootDir. Choice 1 opens a gallery picker, but only while
 * the SD card is mounted. Both call prepareImagePick and set the static MoreActivity.fromCamera
 * flag first, so the shared request code 300 result can be told apart.
 */
package com.melverel.forumtools.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.melverel.forumtools.util.StoragePaths;
import com.melverel.healthlibrary.client.IoUtils;

import java.io.File;

final class ImagePickerListener implements DialogInterface.OnClickListener {

    final MoreActivity activity;

    ImagePickerListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                MoreActivity.prepareImagePick(activity);
                MoreActivity.fromCamera = true;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT, the camera writes the full image to this file instead of
                // returning a thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.rootDir, "camera_tmep.jpg")));
                activity.startActivityForResult(intent, 300);
            }
                break;

            case 1: {

                // With no SD card mounted, choice 1 starts nothing and leaves fromCamera
                // unchanged; any other which value is ignored.
                if (IoUtils.isSdCardMounted()) {
                    MoreActivity.prepareImagePick(activity);
                    MoreActivity.fromCamera = false;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    activity.startActivityForResult(intent, 300);
                }
            }
                break;
        }
    }
}
