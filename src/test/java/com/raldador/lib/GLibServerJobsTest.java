/*
 * Robolectric tests for the login, register, notice and pay-type jobs, each talking over HTTP to a
 * stub game server that @Before starts on port 18765. submit fills a form and waits, and until
 * polls a condition while draining the main looper. Results are read back from toasts, button
 * state and whether the activity is finishing.
 */
package com.raldador.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldador.lib.userrecord.GLibCmdTransfer;
import com.raldador.lib.userrecord.GLibRegisterUpCmd;
import com.raldador.lorlalin.R;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GLibServerJobsTest {
	@Before
	public void server() {
		gameserver.GameServer.start(18765, "stubs/gameserver");
	}

	/**
	 * Tries at most 100 times with a 50 ms sleep and a main-looper idle in between, about 5 s in
	 * all. It never fails on its own, so the assertions after it catch a timeout.
	 */
	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Fills the form, taps 确定 and waits until the screen takes input again. */
	static Activity submit(Class<? extends Activity> c, String name, String pwd) throws Exception {
		Activity a = Robolectric.buildActivity(c).setup().get();
		((EditText) a.findViewById(R.id.glib_sns_login_input_name)).setText(name);
		((EditText) a.findViewById(R.id.glib_sns_login_input_password)).setText(pwd);
		View sure = a.findViewById(R.id.glib_sns_login_btn_sure);
		sure.performClick();
		until(sure::isEnabled);
		return a;
	}

	@Test
	public void loginChecksTheForm() throws Exception {
		// Each case breaks one rule: an empty password, a name without '@', and a password with a
		// space and '!'.
		submit(GLibLoginActivity.class, "a@b.cn", "");
		assertEquals("用户名或密码 不能为空。", ShadowToast.getTextOfLatestToast());
		submit(GLibLoginActivity.class, "ab.cn", "pw");
		assertEquals("用户名格式错误，请返回检查。", ShadowToast.getTextOfLatestToast());
		submit(GLibLoginActivity.class, "a@b.cn", "p w!");
		assertEquals("密码只能包含数字、字母和下划线。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginAsksTheServer() throws Exception {
		// nanoTime makes the account name new on every run, so the stub server has not seen it
		// before.
		String name = "u" + System.nanoTime();
		GLibRegisterUpCmd cmd = new GLibRegisterUpCmd();
		cmd.setAccount(name + "@x.cn");
		cmd.setPwd("pw1");
		GLibCmdTransfer.post("http://127.0.0.1:18765/sns", cmd, null); // same queue: done before the logins
		Activity a = submit(GLibLoginActivity.class, name + "@x.cn", "pw2");
		assertEquals("用户名或密码错误。", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a = submit(GLibLoginActivity.class, name + "@x.cn", "pw1");
		// The greeting uses the part of the name before '@', and only a correct password finishes
		// the screen.
		assertEquals(name + " 你好，欢迎回来。", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginNetworkFailureFreesTheButtons() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1"); // a proxy that refuses: no network
		System.setProperty("http.proxyPort", "1");
		System.setProperty("http.nonProxyHosts", "");
		try {
			Activity a = submit(GLibLoginActivity.class, "a@b.cn", "pw");
			// After the failure all three buttons must be enabled again and the screen must stay
			// open.
			assertTrue(a.findViewById(R.id.glib_sns_login_btn_sure).isEnabled());
			assertTrue(a.findViewById(R.id.glib_sns_login_btn_cancle).isEnabled());
			assertTrue(a.findViewById(R.id.glib_sns_login_btn_register).isEnabled());
			assertFalse(a.isFinishing());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.nonProxyHosts");
		}
	}

	@Test
	public void loginCancelAndRegister() {
		Activity a = Robolectric.buildActivity(GLibLoginActivity.class).setup().get();
		a.findViewById(R.id.glib_sns_login_btn_cancle).performClick();
		assertTrue(a.isFinishing());
		a = Robolectric.buildActivity(GLibLoginActivity.class).setup().get();
		a.findViewById(R.id.glib_sns_login_btn_register).performClick();
		assertEquals(GLibRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void register() throws Exception {
		String name = "r" + System.nanoTime();
		Activity a = submit(GLibRegisterActivity.class, name + "@x.cn", "pw");
		assertEquals(name + " 你好，欢迎回来。", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Registering the same name a second time must be refused and must leave the screen open.
		a = submit(GLibRegisterActivity.class, name + "@x.cn", "pw");
		assertEquals("该用户名已被注册。", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void noticesShowAndStop() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GLibNoticeControl.Create(a);
		ViewGroup content = a.findViewById(android.R.id.content);
		// The notice view is taken as the last child added to the content view.
		ViewGroup notice = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		until(() -> notice.getChildCount() > 0);
		assertEquals(2, notice.getChildCount());
		TextView first = (TextView) notice.getChildAt(0);
		assertEquals("欢迎来到游戏，祝您游戏愉快！", first.getText().toString());
		assertEquals(Color.GREEN, first.getCurrentTextColor());
		Thread poller = null;
		// The polling thread is found by a stack frame in GLibNoticeControl.run; after Destroy and
		// the interrupt, join gives it up to 3 s to end.
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			if (Arrays.toString(e.getValue()).contains("GLibNoticeControl.run")) poller = e.getKey();
		GLibNoticeControl.Destroy();
		poller.interrupt(); // wakes it from its 30 s sleep
		poller.join(3000);
		assertFalse(poller.isAlive());
	}

	@Test
	public void serverPayTypeSaved() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GLibCumtServer server = GLibCumtServer.getInstance();
		server.requestServerCumtPayType(a, "460001234567890");
		// until waits for the stub's reply to be stored. The saved timestamp is in milliseconds
		// and must be under a minute old.
		until(() -> server.localCumtPayType() != null);
		assertEquals("cu", server.localCumtPayType());
		assertTrue(System.currentTimeMillis() - Long.parseLong(server.localCumtTimeStamp()) < 60000);
	}
}
