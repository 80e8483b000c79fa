/*
 * A player's coins and five power-up counts, pow1 to pow5, with a userId. toMap puts all seven
 * fields in a new HashMap under their own names, getJson wraps that map in a JSONObject, and the
 * no-argument constructor serves Firebase's getValue(Class).
 */
package com.fenrotor.Game.Firebase.Model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Scores {
	public int userId;
	public int coins;
	public int pow1;
	public int pow2;
	public int pow3;
	public int pow4;
	public int pow5;

	public Scores() {
	}

	public Scores(int userId, int coins, int pow1, int pow2, int pow3, int pow4, int pow5) {
		this.userId = userId;
		this.coins = coins;
		this.pow1 = pow1;
		this.pow2 = pow2;
		this.pow3 = pow3;
		this.pow4 = pow4;
		this.pow5 = pow5;
	}

	public Map<String, Object> toMap() {
		Map<String, Object> result = new HashMap<>();
		result.put("userId", userId);
		result.put("coins", coins);
		result.put("pow1", pow1);
		result.put("pow2", pow2);
		result.put("pow3", pow3);
		result.put("pow4", pow4);
		result.put("pow5", pow5);
		return result;
	}

	public JSONObject getJson() {
		return new JSONObject(toMap());
	}
}
