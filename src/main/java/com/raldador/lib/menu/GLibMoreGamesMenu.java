/*
 * A menu entry for the more-games page. The constructor loads a fixed icon from the app assets
 * once. The getters return that bitmap, its asset path and a command whose action calls
 * gotoMoreGames on the community passed in.
 */
package com.raldador.lib.menu;

import android.app.Activity;
import android.graphics.Bitmap;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.community.GLibCommunity;
import com.raldador.lib.util.CommUtils;

public class GLibMoreGamesMenu implements GLibMenu {

	private Activity activity;
	private GLibCommunity community;
	
	private Bitmap res;
	private GLibCmd cmd;
	private String resPath;
	
	public GLibMoreGamesMenu(Activity activity, GLibCommunity community) {
		this.activity = activity;
		this.community = community;
		resPath = "glibres/glib_menu_more_games.png";
		res = CommUtils.getBitmapFromAssetsByName(this.activity, resPath);
		// The command keeps a reference to the constructor's community argument, so whoever later
		// runs action() reaches that same object.
		cmd = new GLibCmd(){
			@Override
			public void action() {
				community.gotoMoreGames();
			}
		};
	}

	@Override
	public Bitmap getResource() {
		return res;
	}

	@Override
	public GLibCmd getCmd() {
		return cmd;
	}

	@Override
	public String getResPath() {
		return resPath;
	}

}
