import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import gameserver.GameServer;

import lorlalin.LorlalinActivity;
import lorlalin.exts.DDPurchase;
import lorlalin.exts.EGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/* The native game's part on the channel given by -Dchannel (default 9, whose pay type the game server stand-in
   gives): init, one payment (the stand-ins answer unpaid), then more games. Prints every log line;
   DDPurchase.payCallback lines are the results the game gets. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	static final String PARMS = "c1_code=TOOL1&c2_code=TOOL1&c3_appId=300001&c3_appKey=KEY3&c3_code=30000101"
		+ "&c4_code=001&c5_code=001&c7_merchantId=M7&c7_merchantPwd=P7&c7_appId=A7&c7_code=C7"
		+ "&c8_Appkey=K8&c8_AppSecret=S8&c9_code=0";

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		GameServer.start(18765, "stubs/gameserver"); // channel 9 asks it for the pay type
		Application app = RuntimeEnvironment.getApplication();
		int channel = Integer.parseInt(System.getProperty("channel", "9"));
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
			.putInt("main_channel_id", channel);
		app.onCreate();
		Robolectric.buildActivity(LorlalinActivity.class).setup();
		DDPurchase.init(PARMS);
		DDPurchase.pay(10001L, 1, "金币礼包", 200, 1, "order1", PARMS);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("more games: " + EGame.getMenuMoreGame());
		EGame.onMenuMoreGame("");
		System.out.println("started: " + shadowOf(app).getNextStartedActivity());
	}
}
