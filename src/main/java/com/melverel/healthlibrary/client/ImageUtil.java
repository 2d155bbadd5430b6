/*
 * Prepares photos for saving by decoding a source file, rotating it upright and writing JPEG
 * copies. compressAndSave is the entry point. It picks a full or a width-sampled decode by file
 * size and passes the bitmap to saveCompressed. saveCompressed finds the orientation through
 * PictureUtil, first from MediaStore and then from EXIF, and writes the rotated image. It then
 * writes a small thumbnail next to the main file.
 */
package com.melverel.healthlibrary.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtil {

	/**
	 * Returns null for a null file or when reading fails; RGB_565 takes two bytes per pixel, half
	 * of ARGB_8888.
	 */
	private static Bitmap decodeFile(File file) {
		Bitmap result = null;
		if (file != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[4 * 1024];
			FileInputStream stream = null;
			try {
				stream = new FileInputStream(file);
				result = BitmapFactory.decodeFileDescriptor(stream.getFD(),
						null, options);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(stream);
			}
		}
		return result;
	}

	private static Bitmap decodeSampled(String imagePath, int targetWidth) {
		if (StringUtil.isEmpty(imagePath)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// Integer ratio of the real width to the target: a 4000-pixel-wide image with target 1024
		// gives 3.
		int sampleSize = (int) ((float) options.outWidth / targetWidth);
		// Images narrower than the target give 0 and are clamped to 1, so they are decoded at full
		// size rather than enlarged.
		options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	public static String getThumbPath(String filePath) {
		StringBuilder thumbPathBuilder = new StringBuilder(filePath);
		// The suffix goes before the last dot, so "/a/photo.jpg" becomes "/a/photo_thumb.jpg"; the
		// path must contain a dot, since lastIndexOf returns -1 otherwise and insert then throws.
		thumbPathBuilder.insert(filePath.lastIndexOf("."), "_thumb");
		return thumbPathBuilder.toString();
	}

	private static void saveCompressed(Context context, String savePath,
                                       Bitmap srcBitmap, String originalPath, int quality) {
		if (!StringUtil.isEmpty(savePath)) {
			File saveFile = new File(savePath);
			// Returns without writing when the target exists as a directory or when decoding
			// produced no bitmap.
			if (saveFile.exists() && !saveFile.isFile() || srcBitmap == null) {
				return;
			}
			int width = srcBitmap.getWidth();
			int height = srcBitmap.getHeight();
			Matrix mtx = new Matrix();
			// The MediaStore lookup comes first and returns -1 when no row matches; only then is
			// the EXIF tag of the original file read.
			int before_Orientation = PictureUtil.queryOrientation(context,
					originalPath, System.currentTimeMillis());
			if (before_Orientation == -1) {
				String exifOrientation = PictureUtil
						.readExifOrientation(originalPath);
				// no orientation tag means no rotation
				before_Orientation = exifOrientation != null ? Integer
						.parseInt(exifOrientation) : 0;
			}
			// Any other orientation value, including 0, leaves the matrix unrotated.
			if (before_Orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				mtx.postRotate(180);
			} else if (before_Orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				mtx.postRotate(90);
			} else if (before_Orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				mtx.postRotate(270);
			}
			// Rotated copy sized from the source; it is recycled in the finally block once
			// written.
			Bitmap oldBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width,
					height, mtx, true);
			OutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(saveFile);
				oldBitmap.compress(Bitmap.CompressFormat.JPEG, quality,
						fileOutputStream);
				fileOutputStream.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(fileOutputStream);
				recycleBitmap(oldBitmap);
			}
		}
	}

	public static void compressAndSave(Context context, String path,
			String savePath) {
		if (StringUtil.isEmpty(savePath)
				|| StringUtil.isEmpty(path)) {
			return;
		}
		File srcFile = new File(path);
		long fileLength = srcFile.length();
		Bitmap srcBmp;
		// Files under 2 MiB (2,097,152 bytes) are decoded whole and saved at quality 60; larger
		// ones are sampled toward a width of 1024 and saved at quality 50.
		if (fileLength < 2 * 1024 * 1024) {
			srcBmp = decodeFile(new File(path));
			saveCompressed(context, savePath, srcBmp, path, 60);
		} else {
			srcBmp = decodeSampled(path, 1024);
			saveCompressed(context, savePath, srcBmp, path, 50);
		}
		// The thumbnail is decoded again from the original file, not from the compressed copy,
		// with a target width of 120.
		String savePath_Thumb = getThumbPath(savePath);
		Bitmap srcBmp_Thumb;
		srcBmp_Thumb = decodeSampled(path, 120);
		saveCompressed(context, savePath_Thumb, srcBmp_Thumb, path, 50);
	}

	private static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

}
