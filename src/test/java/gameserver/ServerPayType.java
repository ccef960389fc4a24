package gameserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The pay type that the game server stand-in answers, which RaldaDor takes over glib_game_paytype. */
public class ServerPayType {
	static final File OWN = new File("stubs/gameserver");

	/**
	 * From now on the stand-in answers type ("": none, so the resource's type is used; null: the type of
	 * stubs/gameserver). Every request then lands with that type, those retried since an earlier test too.
	 */
	public static void serve(String type) {
		GameServer.start(18765, OWN.getPath());
		File dir = OWN;
		try {
			if (type != null) {
				dir = Files.createTempDirectory("gameserver").toFile();
				Files.writeString(new File(dir, "server.properties").toPath(), "paytype.1001=" + type);
			}
			if (dir.equals(GameServer.dir)) return;
			GameServer.dir = dir;
			Thread.sleep(1000); // an answer sent before lands first, in the last test's preferences
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
