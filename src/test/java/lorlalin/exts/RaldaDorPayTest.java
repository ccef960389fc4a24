package lorlalin.exts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.estore.ui.CTEStoreSDKActivity;
import com.raldador.lib.pay.GLibCmPay;

import gameserver.ServerPayType;

import java.util.List;

import lorlalin.LorlalinActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.Billing;

/** Channel 9: the game pays fee points through RaldaDor and the pay of the chosen pay type. */
@RunWith(RobolectricTestRunner.class)
public class RaldaDorPayTest {
	private ActivityController<LorlalinActivity> c;
	private LorlalinActivity a;

	/** Has the game server stand-in answer type (null: its own), which wins over the resource, and starts the game. */
	private void start(String type) {
		Billing.take(0); // an answer a failed test left must not reach this one
		ServerPayType.serve(type);
		c = Robolectric.buildActivity(LorlalinActivity.class).setup();
		a = c.get();
		idle();
	}

	/** A new pay of the same type, as at the next onActivityCreate (after a SIM change). */
	private void restart() {
		RaldaDor.onActivityCreate(a);
		idle();
	}

	@After
	public void ownServerPayType() {
		ServerPayType.serve(null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The native game pays fee point fee; the SDK answers answer (null: its unpaid default). */
	private static void send(int fee, Integer answer) {
		ShadowLog.clear();
		if (answer != null) Billing.answerNext(answer);
		DDPurchase.pay(1, 7, "item", 0, 1, "cp", "c9_code=" + fee);
	}

	/** The one result the native game got since send. */
	private static int result() {
		List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("DDPurchase.payCallback");
		assertEquals(1, l.size());
		String[] m = l.get(0).msg.split(" ");
		assertEquals("1001 7 cp", m[0] + " " + m[1] + " " + m[2]);
		return Integer.parseInt(m[3]);
	}

	/** Pays fee once per row {SDK answer, result the game gets}. */
	private static void check(int fee, Integer[][] rows) {
		for (Integer[] r : rows) {
			send(fee, r[0]);
			idle();
			assertEquals("answer " + r[0], (int) r[1], result());
		}
	}

	private static String logs(String tag) {
		StringBuilder b = new StringBuilder();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) b.append(i.msg).append('\n');
		return b.toString();
	}

	private TelephonyManager tm() {
		return a.getSystemService(TelephonyManager.class);
	}

	@Test
	public void baidu() {
		start("baidu");
		// glib_game_baidu_pay_types is absent: both carriers' data; landscape
		assertTrue(logs("DKPlatform"), logs("DKPlatform").contains("init true SDK_PAY DKCMMMData[baidu_mm_app_id,baidu_mm_app_key,null,null,0] DKCMGBData[Lorlalin,Raldador,4008000000]"));
		check(2, new Integer[][] {{null, -1}, {3010, 1}, {3012, 0}, {3014, 0}});
		assertTrue(logs("DKPlatform").contains("invokePayCenterActivity GamePropsInfo[BD003,6,解锁关卡,dododo] DKCMMMData[baidu_mm_app_id,baidu_mm_app_key,30000000000103,dododo,1] DKCMGBData[003] -> 3014"));
	}

	@Test
	public void cm() {
		start("cm");
		ReflectionHelpers.setStaticField(GLibCmPay.class, "propsType", 2);
		check(0, new Integer[][] {{null, -1}, {1, 1}, {3, 0}});
		assertTrue(logs("GameInterface").contains("doBilling 001 true null -> 3"));
		assertEquals(2, (int) ReflectionHelpers.getStaticField(GLibCmPay.class, "propsType"));
		check(2, new Integer[][] {{1, 1}}); // activated, not repeated
		assertTrue(logs("GameInterface").contains("doBilling 003 false null -> 1"));
		assertEquals(1, (int) ReflectionHelpers.getStaticField(GLibCmPay.class, "propsType"));
	}

	@Test
	public void ct() {
		start("ct");
		check(1, new Integer[][] {{null, -1}, {0, 1}, {1, 0}});
		assertTrue(logs("EgamePay").contains("pay {toolsAlias=TOOL2} -> 1"));
	}

	@Test
	public void cte() {
		start("cte");
		DDPurchase.onActivityResult(a, 5, Activity.RESULT_CANCELED, null); // another screen's result, before any pay: ignored
		Integer[][] rows = {{null, -1}, {0, 1}, {3, 0}};
		for (int i = 0; i < rows.length; i++) {
			a.setRequestedOrientation(i == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			send(1, rows[i][0]);
			idle();
			IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(1, r.requestCode);
			Bundle b = r.intent.getExtras();
			assertEquals("CTE002 cte_channel 复活 4.00 " + (i > 0), b.getString("appcode") + " " + b.getString("channelId") + " "
					+ b.getString("chargeName") + " " + b.getString("price") + " " + b.getBoolean("ScreenHorizontal"));
			CTEStoreSDKActivity e = Robolectric.buildActivity(CTEStoreSDKActivity.class, r.intent).setup().get();
			shadowOf(a).receiveResult(r.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
			idle();
			assertEquals("answer " + rows[i][0], (int) rows[i][1], result());
		}
		send(1, null); // the player backs out of the pay screen: no result data, a cancel
		idle();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(0, result());
		send(3, null); // past the codes: failed at once, nothing started
		assertEquals(-1, result());
		idle();
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void cu() {
		start(null); // stubs/gameserver/server.properties: cu, over glib_game_paytype (mmw)
		assertTrue(logs("lorlalin.RaldaDor").contains("payType cu"));
		check(1, new Integer[][] {{null, -1}, {1, 1}, {3, 0}});
		assertTrue(logs("Utils").contains("pay CU002 -> 3"));
	}

	@Test
	public void mmw() {
		start("mmw");
		RaldaDor.onActivityCreate(a);
		send(0, null); // the SDK's init has not finished: failed at once, nothing ordered
		assertEquals(-1, result());
		assertEquals("", logs("Purchase"));
		idle();
		check(0, new Integer[][] {{null, -1}, {1030000, 1}});
		assertTrue(logs("Purchase").contains("order 30000000000001 1 dododo -> 1030000"));
	}

	@Test
	public void qq() {
		start("qq"); // no SIM operator: the MM entry
		check(0, new Integer[][] {{1030000, 1}});
		assertTrue(logs("TencentUnipayAPI").contains("smsMobileMMPayEntry 30000000000201 qq_offer QQCT001 金币礼包 1 2 -> 1030000"));
		shadowOf(tm()).setSimOperator("46000");
		restart();
		check(0, new Integer[][] {{null, -1}, {1030000, 1}});
		assertTrue(logs("TencentUnipayAPI").contains("smsMobileMMPayEntry 30000000000201"));
		shadowOf(tm()).setSimOperator("46003");
		restart();
		check(1, new Integer[][] {{null, -1}, {0, 1}});
		assertTrue(logs("TencentUnipayAPI").contains("smsPayEntry qq_offer QQCT002 复活 2 4 -> 0"));
		shadowOf(tm()).setSimOperator("46001");
		restart();
		check(1, new Integer[][] {{0, 1}});
		assertTrue(logs("TencentUnipayAPI").contains("smsPayEntry qq_offer 2 复活 2 4 -> 0"));
	}

	@Test
	public void uc() {
		start("uc");
		for (String s : new String[] {"CREATE", "START", "RESUME"}) assertTrue(logs("UCGameSdk").contains("lifeCycle LIFE_ON_" + s));
		String[][] imsis = {{"460001234567890", "002"}, {"460011234567890", "CU002"}, {"460031234567890", "TOOL2"}};
		for (String[] i : imsis) {
			shadowOf(tm()).setSubscriberId(i[0]);
			restart();
			check(1, new Integer[][] {{101, 1}});
			assertTrue(i[0], logs("SDKCore").contains("pay_code=" + i[1]));
		}
		check(1, new Integer[][] {{null, -1}});
		ShadowLog.clear();
		c.pause().stop().destroy();
		assertEquals("lifeCycle LIFE_ON_PAUSE\nlifeCycle LIFE_ON_STOP\nlifeCycle LIFE_ON_DESTROY\n", logs("UCGameSdk"));
	}
}
