/*
 * Gets photos from the camera or the gallery and stores half-size JPEG copies under
 * StoragePaths.rootDir. getCameraPhoto and getAlbumPhoto both use request code 300, so the caller
 * must remember which one it launched. In onActivityResult it then calls saveCameraPhoto for a
 * camera shot, or saveImageFromIntent with the returned Intent for a gallery pick. Both decode the
 * image, then pass the bitmap to saveBitmapToFile with a file name built from the current time.
 * copyImageToStorage instead leaves the compression to the library's ImageUtil and writes into
 * MainApp's image directory.
 */
package com.melverel.forumtools.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;

import com.melverel.forumtools.ui.MainApp;
import com.melverel.healthlibrary.client.ImageUtil;
import com.melverel.healthlibrary.client.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片工具类
 * 
 */
public final class ImageUtils {
	private static ExecutorService executor = Executors.newFixedThreadPool(5);

	/**
	 * 拍照, 照片写到StoragePaths.rootDir下的camera_tmep.jpg, 结果以请求码300返回
	 */
	public static void getCameraPhoto(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to the same rootDir path that saveCameraPhoto later decodes.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.rootDir, "camera_tmep.jpg")));
		activity.startActivityForResult(intent, 300);
	}

	/**
	 * 从相册选图(需要SD卡), 结果以请求码300返回
	 */
	public static void getAlbumPhoto(Activity activity) {
		// Without a mounted SD card nothing is launched and the caller is not told.
		if (IoUtils.isSdCardMounted()) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setDataAndType(Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 300);
		}
	}

	/**
	 * 保存从相机拍照得到的图像
	 * 
	 * @return 保存的图像的文件
	 */
	public static File saveCameraPhoto() {
		File photo = null;
		try {
			Options opts = new Options();
			// inSampleSize 2 halves each side, so a 4000x3000 photo decodes as 2000x1500, a
			// quarter of the pixels.
			opts.inSampleSize = 2;
			Bitmap tempBitmap = BitmapFactory.decodeFile(
					StoragePaths.rootDir + "camera_tmep.jpg", opts);
			photo = saveBitmapToFile(tempBitmap, System.currentTimeMillis()
					+ ".jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return photo;
	}

	/**
	 * 保存从Intent传送过来的图像
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            图像数据
	 * @return 图像文件
	 */
	public static File saveImageFromIntent(Context context, Intent data) {
		File photo = null;
		try {
			Uri picUri = data.getData();
			String[] imgs = { Images.Media.DATA };
			// The context must be an Activity, or the cast throws ClassCastException; managedQuery
			// ties the cursor's lifecycle to that Activity.
			Cursor cursor = ((Activity) context).managedQuery(picUri, imgs,
					null, null, null);
			int index = cursor.getColumnIndexOrThrow(Images.Media.DATA);
			// The DATA column of the first row holds the picked image's file path, which is then
			// decoded like the camera file.
			cursor.moveToFirst();
			String tempImgPath = cursor.getString(index);
			Options opts = new Options();
			opts.inSampleSize = 2;
			Bitmap tempBitmap = BitmapFactory.decodeFile(tempImgPath, opts);
			photo = saveBitmapToFile(tempBitmap, System.currentTimeMillis()
					+ ".jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return photo;
	}

	/**
	 * 保存图片
	 * 
	 * @param bm
	 *            图片
	 */
	private static File saveBitmapToFile(Bitmap bm, String name)
			throws IOException {
		// The name is the current time in milliseconds, so two saves in the same millisecond would
		// collide and the second returns null.
		File file = new File(StoragePaths.rootDir + "/" + name);
		BufferedOutputStream bos = null;
		// An existing file is never overwritten, and a failed decode (null bitmap) writes none;
		// the caller gets null instead.
		if (file.exists() || bm == null) {
			return null;
		} else {
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				// The bitmap is written as JPEG at quality 80.
				bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					bos.close();
				}
			}
		}
		return file;
	}

	/**
	 * 复制图片
	 */
	public static String copyImageToStorage(final Context context,
			final String fromFile) {
		// The destination path is built before compressing, as <image dir>/<millis>.jpg, and
		// returned to the caller.
		String toFile = MainApp.getImageDir().getPath() + "/"
				+ System.currentTimeMillis() + ".jpg";
		ImageUtil.compressAndSave(context, fromFile, toFile);
		return toFile;
	}
}
