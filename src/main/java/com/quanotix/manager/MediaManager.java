/*
 * Gets a photo in two steps. getPhotoFromCamera or getPhotoFromAlbum starts the picker, then the
 * calling activity must pass its own onActivityResult arguments to onActivityResult here. That
 * method copies the picture into a new file in the cache directory and posts its path to the given
 * handler.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the album, and hands the local file's path
 * to a handler as what Constant.SHOW_PHOTO.
 */
public class MediaManager {
	/**
	 * Request codes that mark results as this class's own. Any other code, a cancelled result or
	 * missing data is ignored.
	 */
	private static final int REQ_CAMERA = 0x301;
	private static final int REQ_ALBUM = 0x302;

	public static void getPhotoFromCamera(Activity activity) {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
	}

	public static void getPhotoFromAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQ_ALBUM);
	}

	public static void onActivityResult(Activity activity, Handler handler, int requestCode,
			int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null
				|| (requestCode != REQ_CAMERA && requestCode != REQ_ALBUM)) {
			return;
		}
		// The timestamp gives each photo its own file name, so an earlier one is not overwritten.
		File file = new File(activity.getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			if (requestCode == REQ_CAMERA) {
				// The capture intent has no output file set, so the camera returns a Bitmap in the
				// "data" extra. It is compressed to JPEG at quality 90.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				// An album result gives a content Uri. Its bytes are copied unchanged in 4096-byte
				// chunks, so the file keeps the source's format whatever its .jpg name.
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				in.close();
			}
			out.close();
			// The path is sent only after the stream is closed, so the receiver reads a complete
			// file. The message's obj is the absolute path.
			handler.sendMessage(handler.obtainMessage(Constant.SHOW_PHOTO, file.getAbsolutePath()));
		} catch (Exception e) {
			L.e("MediaManager", String.valueOf(e));
			ToastManager.showShort(activity, "读取图片失败");
		}
	}
}
