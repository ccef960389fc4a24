/*
 * Immutable value naming one achievement by id for openAchievement.
 */
package com.raldador.lib.community;

public class GLibAchievementData {
	private String id;

	public GLibAchievementData(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
