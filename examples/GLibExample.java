/*
 * Runs GLib's game-side flow in one Robolectric test. It sets GLib.activity, opens the login
 * screen, creates the notice panel and waits for its notices, then lists three community menus and
 * runs the more-games command. It finishes by sharing a GLibWeiboMsg and printing the intent that
 * results. GLib.activity is set before any GLib call because GLib helpers such as GLibSns read
 * that static field.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldador.lib.GLib;
import com.raldador.lib.GLibLoginActivity;
import com.raldador.lib.GLibNoticeControl;
import com.raldador.lib.community.GLibCommunity;
import com.raldador.lib.community.GLibDuokuCommunity;
import com.raldador.lib.menu.GLibCommunityMenu;
import com.raldador.lib.menu.GLibMenu;
import com.raldador.lib.menu.GLibMoreGamesMenu;
import com.raldador.lib.menu.GLibRecommendMenu;
import com.raldador.lib.sns.GLibShare;
import com.raldador.lib.sns.GLibSnsCallback;
import com.raldador.lib.sns.GLibWeiboMsg;
import com.raldador.lib.util.CommUtils;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/* A game's part for GLib: the login screen, the server's notices, a community's menu entries, a shared text.
   Prints every log line and what the game gets. */
@RunWith(RobolectricTestRunner.class)
public class GLibExample {
	@Test
	public void play() throws Exception {
		// Sends Robolectric's log output to standard output, so GLib's Log lines are printed.
		ShadowLog.stream = System.out;
		GameServer.start(18765, "stubs/gameserver");
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		GLib.activity = game;

		CommUtils.gotoActivity(game, GLibLoginActivity.class);
		// gotoActivity only records the intent; building the login activity from that recorded
		// intent is what makes its onCreate run.
		Robolectric.buildActivity(GLibLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();

		GLibNoticeControl.Create(game);
		ViewGroup content = game.findViewById(android.R.id.content);
		// Relies on Create having added its panel as the last child of the content view.
		ViewGroup notices = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		// Polls at most 100 times, 50 ms apart (about 5 seconds), and drains the main looper each
		// time so that work posted to the main thread runs; it stops as soon as the panel has a
		// child.
		for (int i = 0; i < 100 && notices.getChildCount() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		for (int i = 0; i < notices.getChildCount(); i++)
			System.out.println("notice: " + ((TextView) notices.getChildAt(i)).getText());

		GLibCommunity community = new GLibDuokuCommunity(game);
		GLibMenu[] menus = { new GLibRecommendMenu(game, community), new GLibCommunityMenu(game, community),
				new GLibMoreGamesMenu(game, community) };
		for (GLibMenu menu : menus)
			System.out.println("menu: " + menu.getResPath() + (menu.getResource() != null ? " (icon)" : ""));
		// menus[2] is the more-games menu, and the next line reads back the activity its command
		// started.
		menus[2].getCmd().action();
		System.out.println("more games: " + shadowOf(game).getNextStartedActivity().getData());

		new GLibShare(game).send(new GLibWeiboMsg("我在玩一个好游戏！", null), new GLibSnsCallback() {
			public void onSuccess(int code) {}

			public void onFail(int code, String msg) {
				System.out.println("share failed: " + code);
			}
		});
		// The text and type are read from the intent carried in EXTRA_INTENT of the started
		// intent, not from the started intent itself.
		Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		System.out.println("shared: " + send.getType() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
		GLibNoticeControl.Destroy();
	}
}
