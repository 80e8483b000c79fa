/*
 * A player's score and stars, with their uid and a userId. toMap and getJson give the four fields
 * under their own names, and the no-argument constructor lets Firebase's getValue(Class) build
 * one.
 */
package com.fenrotor.Game.Firebase.Model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LevelScore {
	public String uid;
	public int userId;
	public int score;
	public int stars;

	public LevelScore() {
	}

	public LevelScore(String uid, int userId, int score, int stars) {
		this.uid = uid;
		this.userId = userId;
		this.score = score;
		this.stars = stars;
	}

	public Map<String, Object> toMap() {
		Map<String, Object> result = new HashMap<>();
		result.put("uid", uid);
		result.put("userId", userId);
		result.put("score", score);
		result.put("stars", stars);
		return result;
	}

	public JSONObject getJson() {
		return new JSONObject(toMap());
	}
}
