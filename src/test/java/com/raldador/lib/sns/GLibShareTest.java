/*
 * Tests GLibShare, which hands messages to the system share chooser. Text goes out as text/plain,
 * and a picture is copied to a fixed external path and sent to one explicit component. A missing
 * picture fails through the callback without starting anything.
 */
package com.raldador.lib.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class GLibShareTest {
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	String got;
	/**
	 * Keeps only the latest callback result as a string, so a test can compare it directly.
	 */
	GLibSnsCallback cb = new GLibSnsCallback() {
		public void onSuccess(int code) {
			got = "ok " + code;
		}

		public void onFail(int code, String msg) {
			got = "fail " + code + " " + msg;
		}
	};

	@Test
	public void sharesTextThroughTheChooser() {
		GLibShare share = new GLibShare(a);
		share.auth(cb);
		// auth reports success with code 0 at once.
		assertEquals("ok 0", got);
		share.send(new GLibWeiboMsg("一起玩", null), cb);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("一起玩", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharesAReadablePictureOnly() throws Exception {
		File out = new File("/mnt/sdcard/hcpicture.png"), pic = new File(a.getCacheDir(), "p.png");
		// Invalid image data is refused from here on, so decodeFile below is non-null only if a
		// real PNG was written. The target is deleted first, so its presence proves that this send
		// wrote it.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		out.getParentFile().mkdirs();
		out.delete();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(pic));
		GLibShare share = new GLibShare(a);
		share.send(new GLibWeiboMsg("看图", pic.getPath()), cb);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), send.getComponent());
		assertEquals("看图", send.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(BitmapFactory.decodeFile(out.getPath()));
		// A successful picture send gives no callback.
		assertNull(got);
		share.send(new GLibWeiboMsg("看图", a.getCacheDir() + "/none.png"), cb);
		// A picture that does not exist fails with code 16 and an empty message, and no activity
		// is started.
		assertEquals("fail 16 ", got);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
