/*
 * One runnable action; menus hand these out through getCmd.
 */
package com.raldador.lib.cmd;

public interface GLibCmd {
	void action();
}
