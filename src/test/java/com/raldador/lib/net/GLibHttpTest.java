/*
 * Checks GLibHttp's request queue against the stub game server with an empty URL, a 404 that is
 * retried and one that is not, a request without a callback, and a good post that returns two
 * notices.
 */
package com.raldador.lib.net;

import static org.junit.Assert.*;

import com.raldador.lib.userrecord.GLibNoticeUpCmd;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLibHttpTest {
	/**
	 * A Vector, whose methods are synchronised, since callbacks may run on other threads.
	 */
	final List<String> got = new Vector<String>();

	GLibHttpCallback record(final String tag) {
		return new GLibHttpCallback() {
			public void onFinished(String data) { got.add(tag + data); }
			public void onError(String msg) { got.add(tag + "!"); }
		};
	}

	@Test
	public void queue() throws Exception {
		gameserver.GameServer.start(18765, "stubs/gameserver");
		String bad = "http://127.0.0.1:18765/none"; // 404
		GLibHttp http = new GLibHttp(10);
		GLibHttpData noCallback = new GLibHttpData(bad, "x", null, false);
		http.httpPost("", "x", record("empty"), true);
		http.httpPost(bad, "x", record("retry"), true);
		http.httpPost(bad, "x", record("once"), false);
		http.httpPost(noCallback);
		http.httpPost("http://127.0.0.1:18765/sns", new GLibNoticeUpCmd().getContent(), record("ok"), false);
		// Waits up to about 5 s for the retrying request to fail three times before stopping the
		// queue.
		for (int i = 0; i < 100 && Collections.frequency(got, "retry!") < 3; i++)
			Thread.sleep(50);
		http.stopAllHttp();
		assertTrue(Collections.frequency(got, "retry!") >= 3);
		assertEquals(1, Collections.frequency(got, "once!"));
		assertTrue(got.toString(), got.contains("ok{\"code\":1,\"data\":[{\"data\":\"欢迎来到游戏，祝您游戏愉快！\"},{\"data\":\"新版本已上线，登录即可领取礼包。\"}]}"));
		// The empty URL never reaches its callback, the non-retried 404 fails exactly once, and
		// the request without a callback gets a later nextExecTime.
		assertFalse(got.toString().contains("empty"));
		assertTrue(noCallback.nextExecTime.getTime() - System.currentTimeMillis() > 4 * 60000); // put off 5 minutes
	}
}
