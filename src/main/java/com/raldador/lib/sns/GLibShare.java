/*
 * Shares text, and optionally an image, through Android's send chooser. isPass always returns true
 * and auth succeeds at once with 0, so there is no authorization step. With a picture path, send
 * decodes the image, re-encodes it as JPEG at quality 100 into a fixed file, and offers it to a
 * fixed component of another app. A decode or write failure reports onFail(16, ""). Without a
 * picture, it opens a plain-text chooser. send never calls onSuccess.
 */
package com.raldador.lib.sns;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享
 */
public class GLibShare extends GLibWeiboBase {
	public GLibShare(Activity activity) {
		super(activity);
	}

	@Override
	public boolean isPass() {
		return true;
	}

	@Override
	public void auth(GLibSnsCallback callback) {
		callback.onSuccess(0);
	}

	@Override
	public void send(GLibSnsMsg msg, GLibSnsCallback callback) {
		// Casts the message, so send expects a GLibWeiboMsg.
		String picurl = ((GLibWeiboMsg) msg).getPic_url();
		File file = null;
		if (picurl != null) {
			Log.d("GLibSNS_SHARE", "1");
			Bitmap bitmap = BitmapFactory.decodeFile(picurl);
			if (bitmap != null) {
				Log.d("GLibSNS_SHARE", "1");
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();

				// Scales to the bitmap's own width and height, so the size does not change.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width,
						height, true);
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						byteArrayOutputStream);
				BufferedOutputStream bufferedOutputStream = null;
				FileOutputStream fileOutputStream = null;
				// Fixed path on external storage, overwritten on each share.
				file = new File("/mnt/sdcard/hcpicture.png");
				try {
					fileOutputStream = new FileOutputStream(file);
					bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
					bufferedOutputStream.write(byteArrayOutputStream.toByteArray());

				} catch (IOException e) {
					// A null file marks the failure for the check below.
					file = null;
					e.printStackTrace();
				} finally {
					// Closing happens in finally, and a close failure also nulls file, so the
					// share is abandoned.
					try {
						byteArrayOutputStream.close();
						bufferedOutputStream.close();
						fileOutputStream.close();
					} catch (Exception e) {
						Log.d("GLibSNS_SHARE", "close stream");
						file = null;
						e.printStackTrace();
					}

				}
				if (file != null) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					// Sets an explicit target component on the send intent before it is wrapped in
					// the chooser.
					ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
					intent.setComponent(comp);
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					intent.putExtra(Intent.EXTRA_TEXT, msg.getText());
					// The stream URI points at the file written above.
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/hcpicture.png"));
					intent.putExtra("Kdescription", msg.getText());
					// NEW_TASK allows the activity to start outside the caller's task stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(Intent.createChooser(intent, "分享"));
				} else {
					callback.onFail(16, "");
				}
			} else {
				callback.onFail(16, "");
			}
		} else {
			// Text-only path; no file is written.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, msg.getText());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(intent, "分享"));
		}
	}
}
