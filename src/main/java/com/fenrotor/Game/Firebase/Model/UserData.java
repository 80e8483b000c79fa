/*
 * A push token with the player's uid and display name; toMap returns the three fields in a new
 * HashMap under their own names.
 */
package com.fenrotor.Game.Firebase.Model;

import java.util.HashMap;
import java.util.Map;

public class UserData {
	public String token;
	public String uid;
	public String displayName;

	public UserData(String token, String uid, String displayName) {
		this.token = token;
		this.uid = uid;
		this.displayName = displayName;
	}

	public Map<String, Object> toMap() {
		Map<String, Object> result = new HashMap<>();
		result.put("token", token);
		result.put("uid", uid);
		result.put("displayName", displayName);
		return result;
	}
}
