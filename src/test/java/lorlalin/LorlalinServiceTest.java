/*
 * Robolectric tests of the reminder services: the game's own service shows the reminder set for
 * the current local hour, and LorlalinServiceWithNet shows the due entries of ddservice.info and
 * writes the rest back. Each test builds one service, keeps its timer in timer so stop can cancel
 * it, and runs the timer's first tick through tick. The local hour comes from the default time
 * zone set by halfPast, and stop restores that zone because it is global.
 */
package lorlalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LorlalinServiceTest {
	/**
	 * ddservice.info and UserDefault.xml are written under this app-data path before the service
	 * starts, and the tests read them back from there.
	 */
	static final String DIR = "/data/data/com.raldador.lorlalin/";
	Timer timer;

	static final TimeZone ZONE = TimeZone.getDefault();
	LorlalinGameService game;

	@After
	public void stop() {
		timer.cancel();
		TimeZone.setDefault(ZONE);
	}

	/** Makes it half past hour, local time, whenever the test runs: the default time zone is set so. */
	static void halfPast(int hour) {
		// The offset puts local time of day (UTC time of day plus offset) at hour:30. For example,
		// at 02:00 UTC with hour 20 it is 20.5 h minus 2 h, which is 18.5 h.
		int offset = (int) ((hour * 60 + 30) * 60000L - Instant.now().toEpochMilli() % 86400000);
		// An offset above 12 h is taken back one day into the zone range. In the example, 18.5 h
		// becomes -5.5 h, which is still 20:30 local, on the previous day.
		TimeZone.setDefault(new SimpleTimeZone(offset > 43200000 ? offset - 86400000 : offset, "game"));
	}

	/** Waits for the timer's first tick (30 s), runs it and returns it. */
	static Runnable tick() throws InterruptedException {
		ShadowLooper l = shadowOf(Looper.getMainLooper());
		l.idle();
		// The timer posts from its own thread, so this waits up to 400 × 100 ms = 40 s for a
		// message to reach the main looper.
		for (int i = 0; i < 400 && l.isIdle(); i++) Thread.sleep(100);
		// The head of the queue is the tick just posted. Its callback is kept so tests can run it
		// again without waiting another 30 s.
		Runnable r = ((Message) ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages")).getCallback();
		l.idle();
		return r;
	}

	static NotificationManager nm() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	static void startedBy(int serviceType, Class cls) {
		Application app = RuntimeEnvironment.getApplication();
		// The activity picks its service from the service_type meta-data, and the assert checks
		// which class it started.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("service_type", serviceType);
		Robolectric.buildActivity(LorlalinActivity.class).create();
		assertEquals(cls.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** The game's own service at half past 20, an hour of its reminders; returns its timer's tick. */
	Runnable game() throws InterruptedException {
		halfPast(20);
		game = Robolectric.buildService(LorlalinGameService.class).create().startCommand(0, 1).get();
		timer = game.timer;
		return tick();
	}

	/** WithNet started on this ddservice.info, first tick at 2030-01-02 by Robolectric's clock. */
	LorlalinServiceWithNet withNet(String info) throws Exception {
		new File(DIR).mkdirs();
		Files.writeString(Paths.get(DIR + "ddservice.info"), info);
		// The clock falls inside the 2030-01-01 to 2030-01-09 entry that the tests use.
		SystemClock.setCurrentTimeMillis(LorlalinServiceWithNet.sdf.parse("2030-01-02 00:00:00").getTime());
		LorlalinServiceWithNet s = Robolectric.buildService(LorlalinServiceWithNet.class).create().startCommand(0, 1).get();
		timer = s.timer;
		tick();
		return s;
	}

	static String info() throws Exception {
		return Files.readString(Paths.get(DIR + "ddservice.info"));
	}

	@Test
	public void withoutNetSendsTheHoursNotification() throws Exception {
		game();
		Notification n = shadowOf(nm()).getNotification(1);
		LorlalinServiceWithoutNet.ScheduledNotification at20 = game.notifications.get(20);
		assertEquals(at20.title, n.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(Arrays.asList(at20.messages).contains(n.extras.getString(Notification.EXTRA_TEXT)));
		assertEquals(LorlalinActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		startedBy(0, LorlalinGameService.class);
	}

	@Test
	public void withoutNetSendsOnceADay() throws Exception {
		Runnable tick = game();
		// Rerunning the tick in the same hour must not post the reminder again, so any
		// notification after this counts as a repeat.
		nm().cancelAll();
		tick.run();
		halfPast(13); // no reminder at 13
		tick.run();
		assertEquals(0, shadowOf(nm()).size());
	}

	@Test
	public void withNetSendsDueAndSaves() throws Exception {
		String later = "\n2031-01-01 00:00:00|2031-01-09 00:00:00|8|b|c";
		// After the first line, each entry reads start|end|id|title|text. The entry covering the
		// clock is shown under its id, 7, and is dropped from the saved file, while the 2031 entry
		// stays.
		withNet("2099-01-01 00:00:00\n2030-01-01 00:00:00|2030-01-09 00:00:00|7|活动|开始了" + later);
		Notification n = shadowOf(nm()).getNotification(7);
		assertEquals("活动", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("开始了", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("2099-01-01 00:00:00" + later, info());
		startedBy(1, LorlalinServiceWithNet.class);
	}

	@Test
	public void withNetDropsExpired() throws Exception {
		withNet("2099-01-01 00:00:00\n2000-01-01 00:00:00|2000-01-02 00:00:00|7|a|b");
		assertEquals(0, shadowOf(nm()).size());
		assertEquals("2099-01-01 00:00:00", info());
	}

	@Test
	public void withNetReloadsFromServer() throws Exception {
		GameServer.start(18765, "stubs/gameserver");
		new File(DIR).mkdirs();
		Files.writeString(Paths.get(DIR + "UserDefault.xml"), "<userDefaultRoot><user_id>t4</user_id></userDefaultRoot>");
		LorlalinServiceWithNet s = withNet("2000-01-01 00:00:00");
		assertEquals(Files.readString(Paths.get("stubs/gameserver/ddservice/t4.info")), info());
		assertEquals("t4", s.notifications.get(0).title);
	}
}
