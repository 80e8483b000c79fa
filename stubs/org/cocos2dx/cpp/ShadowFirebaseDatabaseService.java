/*
 * Stand-in for the game's C++ half, which is not here: a Robolectric shadow that receives the
 * native methods of FirebaseDatabaseService, prints each call and keeps its last argument by
 * method name.
 */
package org.cocos2dx.cpp;

import com.fenrotor.Game.Firebase.FirebaseDatabaseService;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FirebaseDatabaseService.class)
public class ShadowFirebaseDatabaseService {
	public static final Map<String, String> received = new HashMap<>();

	private static void receive(String method, String object) {
		System.out.println(method + ": " + object);
		received.put(method, object);
	}

	@Implementation
	protected static void getFacebookIdScores(String object) {
		receive("getFacebookIdScores", object);
	}

	@Implementation
	protected static void getTopListScores(String object) {
		receive("getTopListScores", object);
	}

	@Implementation
	protected static void getMyTopListScore(String object) {
		receive("getMyTopListScore", object);
	}

	@Implementation
	protected static void getScoreTableData(String object) {
		receive("getScoreTableData", object);
	}

	@Implementation
	protected static void sendGlobalValuesToGame(String setting, String s) {
		receive("sendGlobalValuesToGame", setting + " " + s);
	}
}
