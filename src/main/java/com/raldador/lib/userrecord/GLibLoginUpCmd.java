/*
 * Login command with account and pwd fields; subclasses reuse them under another command name.
 */
package com.raldador.lib.userrecord;

public class GLibLoginUpCmd extends GLibUpCmd {

	public GLibLoginUpCmd() {
		super("login");
	}

	GLibLoginUpCmd(String cmd) {
		super(cmd);
	}

	public void setAccount(String account) {
		put("account", account);
	}

	public void setPwd(String pwd) {
		put("pwd", pwd);
	}
}
