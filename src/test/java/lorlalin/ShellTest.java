package lorlalin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.raldador.lorlalin.R;
import com.unicom.dcLoader.Utils;

import gameserver.ServerPayType;

import java.util.Arrays;

import lorlalin.exts.DDPurchase;
import lorlalin.exts.EGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Billing;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	final Application app = RuntimeEnvironment.getApplication();
	final StringBuilder gl = new StringBuilder();
	/**
	 * Tests set this before starting channel 9. For example, "cte" makes RaldaDor pay through the
	 * CTE store screen.
	 */
	String serverPayType = ""; // the game server stand-in's answer on channel 9: none, so glib_game_paytype (mmw)

	void set(int main, int sub, int service) {
		Bundle m = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		m.putInt("main_channel_id", main);
		m.putInt("sub_channel_id", sub);
		m.putInt("service_type", service);
	}

	@After
	public void ownServerPayType() {
		ServerPayType.serve(null);
	}

	ActivityController<LorlalinActivity> create(int main, int sub, int service) {
		if (main == 9) ServerPayType.serve(serverPayType);
		set(main, sub, service);
		// The application is created again so it reads the meta-data that set has just written.
		app.onCreate();
		ActivityController<LorlalinActivity> c = Robolectric.buildActivity(LorlalinActivity.class).create();
		// The view is replaced after create but before start, so every later resume and pause
		// reaches the recorder. One pass through the lifecycle therefore leaves "rp".
		c.get().mGLSurfaceView = new GLSurfaceView(app) {
			@Override public void onResume() { gl.append('r'); }
			@Override public void onPause() { gl.append('p'); }
		};
		return c;
	}

	LorlalinActivity start(int main, int sub, int service) {
		LorlalinActivity a = create(main, sub, service).start().resume().get();
		idle();
		// Start-up logs are cleared so has and log see only what the test does next.
		ShadowLog.clear();
		return a;
	}

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	static String log() {
		StringBuilder b = new StringBuilder();
		for (ShadowLog.LogItem i : ShadowLog.getLogs()) b.append(i.tag).append(' ').append(i.msg).append('\n');
		return b.toString();
	}

	static void has(String... lines) {
		String l = log();
		for (String s : lines) assertTrue(s + " not in\n" + l, l.contains(s));
	}

	static String pay(Integer answer, String parms) { // the payCallbacks that follow, as the native game gets them
		ShadowLog.clear();
		if (answer != null) Billing.answerNext(answer);
		DDPurchase.pay(1L, 7, "gem", 600, 1, "cp", parms);
		idle();
		String s = "";
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("DDPurchase.payCallback")) s += i.msg;
		// Results are concatenated as "id fee cp result". An empty string means no callback was
		// made, such as when a channel has no pay or the result is still waiting on an activity
		// result.
		return s;
	}

	@Test
	public void startsAndReachesEachChannelSdk() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LorlalinActivity.class.getName(), launch.getComponent().getClassName());
		// Each row holds a channel followed by log lines its SDK must produce over one
		// create-to-destroy cycle.
		String[][] want = {{"1", "EgamePay init"}, {"3", "MobileAgent onResume", "MobileAgent onPause"},
			{"4", "Utils initSDK", "Utils onResume", "Utils onPause"}, {"5", "lorlalin.CMGame onApplicationCreate"},
			{"7", "SkyPay initApplication"}, {"8", "AnzhiPay release"}, {"9", "lorlalin.RaldaDor payType mmw",
			"GLib:MMWPay onResume", "GLib:MMWPay onPause", "GLib:MMWPay onStop", "GLib:MMWPay onDestroy"}};
		for (String[] w : want) {
			ShadowLog.clear();
			gl.setLength(0);
			create(Integer.parseInt(w[0]), 0, 0).start().resume().pause().stop().destroy();
			has(Arrays.copyOfRange(w, 1, w.length));
			assertEquals("rp", gl.toString());
		}
	}

	@Test
	public void initParsesParmsForChannels3578() {
		start(9, 0, 0);
		// "c3_appId=a=3" expects the value split at the first '=' only, and "junk" has no '=' at
		// all. The same parms are passed to channels 3, 5, 7 and 8 in turn.
		String p = "c3_appId=a=3&c3_appKey=k3&junk&c7_merchantId=m7&c7_merchantPwd=w7&c7_appId=a7&c8_Appkey=k8&c8_AppSecret=s8";
		for (int c : new int[] {3, 5, 7, 8}) {
			set(c, 0, 0);
			DDPurchase.init(p);
		}
		idle();
		has("Purchase setAppInfo a=3 1", "lorlalin.CMMM onInitFinish 0", "GameInterface initializeApp", "SkyPay init m7 a7",
			"lorlalin.SkyMobi initPay 0", "AnzhiPay init k8", "lorlalin.Anzhi initPay 200");
	}

	@Test
	public void paysOnEachChannelPaidAndUnpaid() {
		// Each row is {channel, SDK answer that means paid, result when no answer is queued}.
		// Channel 8's unpaid default gives 0, while the others give -1.
		int[][] t = {{1, 0, -1}, {3, 1030000, -1}, {4, 1, -1}, {5, 1, -1}, {7, 0, -1}, {8, 200, 0}, {9, 1030000, -1}};
		for (int[] r : t) {
			start(r[0], 0, 0);
			String p = "c" + r[0] + "_code=0";
			assertEquals("paid " + r[0], "1001 7 cp 1", pay(r[1], p));
			assertEquals("unpaid " + r[0], "1001 7 cp " + r[2], pay(null, p));
		}
	}

	@Test
	public void cancelAndOtherAnswersMapTo0AndMinus1() {
		// Each row is {channel, answer, expected result}. For example, EgamePay answer 1 is
		// payCancel and gives 0, and Anzhi answer 202 gives -1.
		int[][] t = {{1, 1, 0}, {4, 3, 0}, {5, 3, 0}, {7, 1, 0}, {8, 202, -1}};
		for (int[] r : t) {
			start(r[0], 0, 0);
			assertEquals("" + r[0], "1001 7 cp " + r[2], pay(r[1], "c" + r[0] + "_code=0"));
		}
	}

	@Test
	public void egamePaysBySubChannelCodeOrPriceAndRefusesNoCode() {
		start(2, 1, 0);
		// Sub-channel 1 uses the c2x_code, X, rather than c2_code.
		assertEquals("1001 7 cp -1", pay(null, "c2_code=A&c2x_code=X"));
		has("EgamePay pay {toolsAlias=X}");
		set(2, 0, 0);
		// Channel 2 without a c2 code refuses with a toast and never calls EgamePay.
		assertEquals("1001 7 cp -1", pay(null, "c1_code=A"));
		assertEquals("支付失败，产品信息不完整。", ShadowToast.getTextOfLatestToast());
		assertFalse(log().contains("EgamePay pay"));
		set(1, 0, 1);
		// With service type 1 and empty parms, EgamePay is given the price: 600 is sent as
		// toolsPrice=6.
		assertEquals("1001 7 cp 1", pay(0, ""));
		has("{cpParams=cp, toolsPrice=6}");
	}

	@Test
	public void cugamePaysOnlineForServiceType1AndRefusesBeforeInit() {
		start(4, 0, 1);
		assertEquals("1001 7 cp 0", pay(3, "c4_code=9"));
		has("Utils payOnline 9 0 cpZZZZZZZZ");
		// Clearing the SDK's init flag makes pay refuse at once with -1 and a toast.
		ReflectionHelpers.setField(Utils.getInstances(), "init", false);
		assertEquals("1001 7 cp -1", pay(null, "c4_code=9"));
		assertEquals("支付准备中，请稍后再试。", ShadowToast.getTextOfLatestToast());
		assertFalse(log().contains("Utils pay"));
	}

	@Test
	public void otherChannelHasNoPay() {
		start(6, 0, 0);
		assertEquals("", pay(null, "c6_code=0"));
		assertEquals("无可用支付方式。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void raldaDorPaysThroughSavedPayTypeAndActivityResult() {
		serverPayType = "cte";
		LorlalinActivity a = start(9, 0, 0);
		// The result comes only after the store screen answers, so nothing reaches the game yet.
		assertEquals("", pay(null, "c9_code=1"));
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(app.getResources().getStringArray(R.array.glib_sms_cte_codes)[1], i.getStringExtra("appcode"));
		// Result code 3 from the store screen reaches the game as 0, the cancel result.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("resultCode", 3));
		has("DDPurchase.payCallback 1001 7 cp 0");
	}

	@Test
	public void egameMenuAndExit() {
		LorlalinActivity a = start(1, 0, 0);
		assertEquals("btn_moregame.png", EGame.getMenuMoreGame());
		EGame.onMenuMoreGame("");
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://play.cn", i.getAction() + " " + i.getDataString());
		assertTrue(EGame.exitApp());
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitAppOffEgameOrCancelled() {
		start(9, 0, 0);
		// On channel 9 exitApp returns false and shows no dialog.
		assertFalse(EGame.exitApp());
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		set(2, 0, 0);
		gl.setLength(0);
		assertTrue(EGame.exitApp());
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button resumes the GL view once and does not kill the process.
		assertEquals("r", gl.toString());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
