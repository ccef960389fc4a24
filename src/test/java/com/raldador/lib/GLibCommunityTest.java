/*
 * Robolectric tests for the GLib community wrappers, checked through the calls each SDK logs under
 * its own tag. log(tag) joins a tag's messages with '|', and idle() drains the main looper so
 * posted work has run before a check. Game lets a test set the orientation string each wrapper
 * reads, and cancelExit opens an exit dialog and backs out of it.
 */
package com.raldador.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.emagsoftware.gamecommunity.api.GameCommunity;
import cn.emagsoftware.gamecommunity.callback.IChallenge;

import com.raldador.lib.community.*;
import com.raldador.lib.exit.GLibExitView;
import com.raldador.lib.menu.*;
import com.raldador.lorlalin.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GLibCommunityTest {
	private static final String DUOKU = "http://duokoo.baidu.com/?pageid=Hdkicssp&p_tag=49824";

	/** The game's activity; its screen orientation resource reads as screen once set. */
	public static class Game extends Activity {
		String screen;

		@Override
		public Resources getResources() {
			Resources r = super.getResources();
			// A new Resources is built on each call while screen is set, so a change to screen
			// takes effect on the next lookup.
			return screen == null ? r : new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
				@Override
				public String getString(int id) {
					return id == R.string.glib_game_info_screen_orientation ? screen : super.getString(id);
				}
			};
		}
	}

	private final Game a = Robolectric.buildActivity(Game.class).setup().get();

	private static String log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("|"));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the exit command and checks that the dialog title is the SDK's tag. It then presses the
	 * negative button and asserts that the dialog closed, the activity keeps running and the
	 * process was not killed.
	 */
	private void cancelExit(GLibCommunity c, String tag) {
		c.getExitCmd().action();
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tag, shadowOf(d).getTitle());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(d.isShowing() || a.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void communitiesReachTheirSdks() {
		GLibCommunity[] cs = { new GLibBaiduCommunity(a), new GLibCmCommunity(a), new GLibCtCommunity(a), new GLibCtSnsCommunity(a),
				new GLibDuokuCommunity(a), new GLibKuGouCommunity(a), new GLibPpCommunity(a), new GLibQiHooCommunity(a) };
		// Each wrapper goes through the full lifecycle with a more-games call in the middle, so
		// each SDK log shows its calls in that order.
		for (GLibCommunity c : cs) {
			c.onCreate();
			c.onStart();
			c.onResume();
			c.gotoMoreGames();
			c.onPause();
			c.onStop();
			c.onDestroy();
		}
		idle();
		assertTrue(log("DKPlatform").endsWith("resumeBaiduMobileStatistic|pauseBaiduMobileStatistic"));
		// Two wrappers each start a view of the DUOKU page, so the next started activity is read
		// and checked twice.
		assertEquals(DUOKU, shadowOf(a).getNextStartedActivity().getDataString());
		assertEquals(DUOKU, shadowOf(a).getNextStartedActivity().getDataString());
		assertEquals("initializeSDK Lorlalin cm_app_id com.raldador.lorlalin|exit", log("GameCommunity"));
		assertEquals("viewMoreGames", log("GameInterface"));
		assertEquals("moreGame", log("EgamePay"));
		assertTrue(log("EgameSns").matches("gameInit 5001 \\w{32} ct_client_id\\|showFloatView\\|onResume\\|enterMoreGame\\|onPause\\|gameExit"));
		assertEquals("enterGameByGuest|requestAdInfo", log("KGPlatform"));
		assertEquals("initSingleSDK", log("PPSingleSDK"));
		assertEquals("init|execute 257 true|destroy", log("Matrix"));
		// The CtSns, Duoku and QiHoo wrappers, at indices 3, 4 and 7, offer no exit command.
		assertNull(cs[3].getExitCmd());
		assertNull(cs[4].getExitCmd());
		assertNull(cs[7].getExitCmd());
	}

	@Test
	public void baiduInitsOncePerProcessAndQiHooLogsInWithTheOrientation() throws Exception {
		// The private static baidu_Init_flag is reset before each round, so every construction
		// inside the loop initialises again. The fifth construction after the loop leaves it set
		// and must add no init line.
		Field once = GLibBaiduCommunity.class.getDeclaredField("baidu_Init_flag");
		once.setAccessible(true);
		for (String s : new String[] { "landscape", "portrait", "square", "sensorLandscape" }) {
			once.set(null, false);
			a.screen = s;
			new GLibBaiduCommunity(a);
			new GLibQiHooCommunity(a);
		}
		new GLibBaiduCommunity(a);
		String init = "init %s SDK_BASIC null null|";
		// Only landscape and sensorLandscape give true; portrait and square give false. The
		// appended '|' lets the four-part format match the log, whose last entry has no trailing
		// separator.
		assertEquals(String.format(init + init + init + init, true, false, false, true), log("DKPlatform") + "|");
		assertEquals("init|execute 257 true|init|execute 257 false|init|execute 257 false|init|execute 257 true", log("Matrix"));
		idle();
		// The four bdgameInit entries appear only after idle(), so they are posted to the main
		// looper rather than logged at once.
		assertTrue(log("DKPlatform").endsWith("null|bdgameInit|bdgameInit|bdgameInit|bdgameInit"));
	}

	@Test
	public void cmCommunityScoresChallengesAndAchievements() throws Exception {
		GLibCommunity c = new GLibCmCommunity(a);
		c.onCreate();
		int[] taken = { 0 };
		c.setChallengeDelegate(() -> taken[0]++);
		// The SDK's static delegate field is read by reflection so the test can fire challenge()
		// as the SDK would; the two firings bring taken to 2.
		Field f = GameCommunity.class.getDeclaredField("delegate");
		f.setAccessible(true);
		c.gotoCommunity();
		c.submitChallengeScore(new GLibChallengeScoreData(9));
		((IChallenge) f.get(null)).challenge();
		c.gotoCommunity();
		c.clearChalengeState();
		((IChallenge) f.get(null)).challenge();
		assertEquals(2, taken[0]);
		c.submitScore(new GLibGameScoreData("2", 50));
		c.openAchievement(new GLibAchievementData("a1"));
		c.gotoRecommend();
		assertTrue(c.isMusicEnabled());
		assertTrue(log("GameCommunity").endsWith("|setChallengeDelegate|launchGameCommunity|commitChallengeScore 1 9"
				+ "|launchGameCommunity|clearChallengeState|commitScore 2 50|openAchievement a1|launchGameRecommend"));
	}

	@Test
	public void cmWithoutCommunityClassUsesGameInterfaceOnly() throws Exception {
		String cm = GLibCmCommunity.class.getName();
		// This loader refuses GameCommunity and defines GLibCmCommunity and its nested classes
		// itself, so they link through it and cannot see GameCommunity. Everything else comes from
		// the parent, which keeps the GLibCommunity cast valid.
		ClassLoader hiding = new ClassLoader(getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
				if (n.equals(GameCommunity.class.getName())) throw new ClassNotFoundException(n);
				if (!n.startsWith(cm)) return super.loadClass(n, r);
				try (InputStream in = getParent().getResourceAsStream(n.replace('.', '/') + ".class")) {
					byte[] b = in.readAllBytes();
					return defineClass(n, b, 0, b.length);
				} catch (Exception e) {
					throw new ClassNotFoundException(n, e);
				}
			}
		};
		GLibCommunity c = (GLibCommunity) hiding.loadClass(cm).getConstructor(Activity.class).newInstance(a);
		c.onCreate();
		c.gotoRecommend();
		c.gotoCommunity();
		c.submitScore(new GLibGameScoreData("0", 1));
		c.submitChallengeScore(new GLibChallengeScoreData(1));
		c.clearChalengeState();
		c.openAchievement(new GLibAchievementData("a1"));
		c.setChallengeDelegate(null);
		c.onDestroy();
		c.gotoMoreGames();
		// With the community class missing, none of these calls logs to GameCommunity; only
		// gotoMoreGames still reaches GameInterface.
		assertEquals("", log("GameCommunity"));
		assertEquals("viewMoreGames", log("GameInterface"));
	}

	@Test
	public void ctSnsSubmitsOnlyRankZero() {
		GLibCommunity c = new GLibCtSnsCommunity(a);
		// The rank 1 score is dropped. Only the rank 0 score is logged, and its value appears
		// twice, once bare and once inside the red HTML message.
		c.submitScore(new GLibGameScoreData("1", 7));
		c.submitScore(new GLibGameScoreData("0", 42));
		assertEquals("submitScore 42 a1d0c6e83f027327d8461063f4ac58a6 在游戏中提交了成绩<font color=\"#FF0000\">42</font>分", log("EgameSns"));
	}

	@Test
	public void exitDialogsCancelKeepTheGame() {
		cancelExit(new GLibBaiduCommunity(a), "DKPlatform");
		cancelExit(new GLibCmCommunity(a), "GameInterface");
		cancelExit(new GLibCtCommunity(a), "EgamePay");
		cancelExit(new GLibKuGouCommunity(a), "KGPlatform");
		cancelExit(new GLibPpCommunity(a), "PPSingleSDK");
		// KuGou's SDK also logs its own exit dialog under KGPlatform.
		assertEquals("exit dialog", log("KGPlatform"));
	}

	@Test
	public void menusShowIconsAndOpenScreens() {
		GLibCommunity c = new GLibCmCommunity(a);
		c.onCreate();
		// Each menu must supply an icon resource, and running its command opens the community,
		// more-games or recommend screen in turn.
		for (GLibMenu m : new GLibMenu[] { new GLibCommunityMenu(a, c), new GLibMoreGamesMenu(a, c), new GLibRecommendMenu(a, c) }) {
			assertNotNull(m.getResource());
			m.getCmd().action();
		}
		assertTrue(log("GameCommunity").endsWith("|launchGameCommunity|launchGameRecommend"));
		assertEquals("viewMoreGames", log("GameInterface"));
	}

	@Test
	public void exitScreenIgnoresBackFinishesOnTapAndEndsProcess() {
		ActivityController<GLibExitActivity> ac = Robolectric.buildActivity(GLibExitActivity.class).setup();
		GLibExitActivity e = ac.get();
		View v = ((ViewGroup) e.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(v instanceof GLibExitView);
		assertNotEquals(0, e.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A full back press, down and then up, must not finish the screen. A tap does finish it,
		// and the process is killed only when the activity is destroyed.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(e.isFinishing());
		v.performClick();
		assertTrue(e.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		ac.destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
