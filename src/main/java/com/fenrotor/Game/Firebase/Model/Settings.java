package com.fenrotor.Game.Firebase.Model;

import org.json.JSONObject;

import java.util.Collections;

/**
 * The global settings under CRGlobalSetting: a link that the game is given.
 */
public class Settings {
	public String link;

	public Settings() {
	}

	public JSONObject getJson() {
		return new JSONObject(Collections.singletonMap("link", link));
	}
}
