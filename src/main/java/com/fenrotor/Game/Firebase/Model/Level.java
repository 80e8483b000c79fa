/*
 * One level a player played: level id, start and end time as text, whether it was finished, moves
 * left, the powerups as one string, and points. toMap copies each field into a new HashMap under
 * the field's own name, and the stored record carries these names as its keys. There is no
 * no-argument constructor, so a snapshot cannot be mapped back into this class.
 */
package com.fenrotor.Game.Firebase.Model;

import java.util.HashMap;
import java.util.Map;

public class Level {
	public String uid;
	public int levelId;
	public String startTime;
	public String endTime;
	public boolean finished;
	public int movesLeft;
	public String powerups;
	public int levelPoints;

	public Level(String uid, int levelId, String startTime, String endTime, boolean finished, int movesLeft, String powerups, int levelPoints) {
		this.uid = uid;
		this.levelId = levelId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.finished = finished;
		this.movesLeft = movesLeft;
		this.powerups = powerups;
		this.levelPoints = levelPoints;
	}

	public Map<String, Object> toMap() {
		Map<String, Object> result = new HashMap<>();
		result.put("uid", uid);
		result.put("levelId", levelId);
		result.put("startTime", startTime);
		result.put("endTime", endTime);
		result.put("finished", finished);
		result.put("movesLeft", movesLeft);
		result.put("powerups", powerups);
		result.put("levelPoints", levelPoints);
		return result;
	}
}
