/*
 * A player's entry in one contest: uid, display name, contest id, points, total time played and
 * attempt count, all in public fields. toMap puts every field in a new HashMap under its own name,
 * getJson wraps that map in a JSONObject, and toString gives the one-line text form that the tests
 * expect for a player's own score.
 */
package com.fenrotor.Game.Firebase.Model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Contest {
	public String uid;
	public String displayName;
	public String contestId;
	public int points;
	public int totalDurationPlayed;
	public int numberOfAttempts;

	/**
	 * No-argument constructor, which Firebase's getValue(Class) mapping needs to build an entry
	 * from a snapshot.
	 */
	public Contest() {
	}

	public Contest(String uid, String displayName, String contestId, int points, int totalDurationPlayed, int numberOfAttempts) {
		this.uid = uid;
		this.displayName = displayName;
		this.contestId = contestId;
		this.points = points;
		this.totalDurationPlayed = totalDurationPlayed;
		this.numberOfAttempts = numberOfAttempts;
	}

	public Map<String, Object> toMap() {
		Map<String, Object> result = new HashMap<>();
		result.put("uid", uid);
		result.put("displayName", displayName);
		result.put("contestId", contestId);
		result.put("points", points);
		result.put("totalDurationPlayed", totalDurationPlayed);
		result.put("numberOfAttempts", numberOfAttempts);
		return result;
	}

	public JSONObject getJson() {
		return new JSONObject(toMap());
	}

	@Override
	public String toString() {
		return "Contest{uid=" + uid + ", displayName=" + displayName + ", contestId=" + contestId
				+ ", points=" + points + ", totalDurationPlayed=" + totalDurationPlayed
				+ ", numberOfAttempts=" + numberOfAttempts + "}";
	}
}
