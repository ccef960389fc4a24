/*
 * One name and value pair for a GLibPostRequest form body.
 */
package com.raldador.lib.util.http;

public class GLibHttpParameter {
	final String name;
	final String value;

	public GLibHttpParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
