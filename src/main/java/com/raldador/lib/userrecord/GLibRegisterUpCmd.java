/*
 * A GLibLoginUpCmd sent with command name register instead of login.
 */
package com.raldador.lib.userrecord;

// 注册与登陆的字段相同
public class GLibRegisterUpCmd extends GLibLoginUpCmd {

	public GLibRegisterUpCmd() {
		super("register");
	}
}
