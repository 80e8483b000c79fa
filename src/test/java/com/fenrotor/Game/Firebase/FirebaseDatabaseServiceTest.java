/*
 * Robolectric tests of FirebaseDatabaseService, which writes the game's records to the Realtime
 * Database and sends reads back through native callbacks. Each test calls the bridge's static
 * entry points as the game would. It then reads the in-memory tree through read() or checks
 * received. setUp resets the singleton, empties the tree and received, starts AppActivity and
 * signs in provider uid p1, whose Firebase uid is fp1.
 */
package com.fenrotor.Game.Firebase;

import static com.fenrotor.Game.Firebase.FirebaseDatabaseService.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.fenrotor.Game.Firebase.Model.*;
import com.google.firebase.auth.*;
import com.google.firebase.database.*;
import com.zentadex.diamondcrush.Manifest;

import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.*;

import org.cocos2dx.cpp.*;
import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseDatabaseServiceTest {
	/**
	 * The shadow's static map holding the last string each native callback got, keyed by callback
	 * name.
	 */
	private final Map<String, String> received = ShadowFirebaseDatabaseService.received;
	private AppActivity activity;

	/** The bridge's singleton and the stand-ins keep static state between tests: each starts afresh. */
	@Before
	public void setUp() throws Exception {
		Field instance = FirebaseDatabaseService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Writing null at the root empties the whole in-memory tree, because Node.set drops all
		// children first.
		ref("").setValue(null);
		received.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		signIn("p1");
	}

	private static void signIn(String providerUid) {
		// Null signs out; otherwise p1 becomes Firebase uid fp1, provider uid p1 and name Np1.
		FirebaseAuth.getInstance().signIn(providerUid == null ? null : new FirebaseUser("f" + providerUid, providerUid, "N" + providerUid));
	}

	private static DatabaseReference ref(String path) {
		return FirebaseDatabase.getInstance().getReference().child(path);
	}

	private static Object read(String path) {
		Object[] value = new Object[1];
		ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				value[0] = dataSnapshot.getValue();
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});
		// Listeners here run at once, so value[0] is already filled; the array lets the anonymous
		// listener write it.
		return value[0];
	}

	private static String contestId() {
		return getInstance().sharedPref.getString("contestId", null);
	}

	@Test
	public void startOpensThePreferencesAndTheManifestDeclaresTheLauncher() throws Exception {
		assertSame(activity, AppActivity.mContext);
		assertSame(activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE), getInstance().sharedPref);
		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
		assertTrue(manifest.contains("permission android:name=\"" + Manifest.permission.C2D_MESSAGE));
		// (?s) lets .* cross line breaks; the activity name must come before the LAUNCHER
		// category.
		assertTrue(manifest.matches("(?s).*\"org.cocos2dx.cpp.AppActivity\".*category.LAUNCHER.*"));
	}

	@Test
	public void signInCheck() {
		assertTrue(isUserLoggedInFirebase());
		signIn(null);
		assertFalse(isUserLoggedInFirebase());
	}

	@Test
	public void timeCheckStoresServerTimeAndContestIdOfItsDay() {
		callTimeCheck();
		// The time check writes the current time to timer; 10000 ms of slack covers the test's own
		// run.
		assertEquals(System.currentTimeMillis(), (Long) read("timer"), 10000);
		Calendar date = Calendar.getInstance();
		date.set(2030, Calendar.DECEMBER, 1);
		// Rewriting timer makes the bridge store Contest plus day, zero-based month and year: 1
		// December 2030 gives 01, 11, 2030.
		ref("timer").setValue(date.getTimeInMillis());
		assertEquals("Contest01112030", contestId());
		date.set(2030, Calendar.FEBRUARY, 11);
		ref("timer").setValue(date.getTimeInMillis());
		assertEquals("Contest11012030", contestId());
	}

	@Test
	public void globalValuesReachTheGameUnescapedThenTimeIsChecked() {
		ref("CRGlobalSetting/link").setValue("http://a/b");
		getGlobalValues();
		// Both arguments carry the same setting JSON, with the link's slashes unescaped.
		assertEquals("{\"link\":\"http://a/b\"} {\"link\":\"http://a/b\"}", received.get("sendGlobalValuesToGame"));
		// A contest id is stored as well, so fetching global values also runs the time check.
		assertNotNull(contestId());
	}

	@Test
	public void purchaseIsMergedUnderFirebaseUidWithPurchaseTimePriority() {
		ref("purchase/fp1/note").setValue("kept");
		callInsertPurchaseTable("gems", true, "5");
		// The write merged, so the earlier note survives; the record sits under fp1 and its uid
		// field holds p1.
		assertEquals(Map.of("uid", "p1", "productID", "gems", "transactionStatus", true, "purchaseTime", "5", "note", "kept"), read("purchase/fp1"));
		signIn("p2");
		callInsertPurchaseTable("gems", false, "1");
		// fp2 sorts before fp1, so each record's priority is its purchase time, 1 before 5.
		assertEquals("[fp2, fp1]", ((Map<?, ?>) read("purchase")).keySet().toString());
	}

	@Test
	public void eachLevelPlayedIsKeptBesideTheEarlierOnes() {
		callInsertLevelTable(1, "10", "20", true, 3, "bomb", 500);
		callInsertLevelTable(1, "30", "40", false, 0, "", 0);
		// Both plays stay as separate children of level/p1, and get(0) must be the first play.
		List<Object> levels = new ArrayList<>(((Map<String, Object>) read("level/p1")).values());
		assertEquals(2, levels.size());
		assertEquals(Map.of("uid", "p1", "levelId", 1L, "startTime", "10", "endTime", "20", "finished", true, "movesLeft", 3L, "powerups", "bomb", "levelPoints", 500L), levels.get(0));
	}

	@Test
	public void coinsAndPowerUpsAreSavedAndLoaded() {
		callInsertScoreTable(7, 500, 1, 2, 3, 4, 5);
		assertEquals(Map.of("userId", 7L, "coins", 500L, "pow1", 1L, "pow2", 2L, "pow3", 3L, "pow4", 4L, "pow5", 5L), read("score/p1"));
		getDataFromScoreTable();
		assertEquals(new Scores(7, 500, 1, 2, 3, 4, 5).getJson().toString(), received.get("getScoreTableData"));
	}

	@Test
	public void levelHighScoresAreSavedAndReadByFriends() {
		callInsertLevelHighScoreTable(2, 300, 1);
		callInsertLevelHighScoreTable(1, 900, 3);
		assertEquals(Map.of("uid", "p1", "userId", 2L, "score", 300L, "stars", 1L), read("levelhighscore/p1/2"));
		signIn("p2");
		topScoresFromLevelFriends("p1", 2);
		// Signed in as p2, reading p1's entries sends both in one JSON array, level 1 before level
		// 2.
		assertEquals("[" + new LevelScore("p1", 1, 900, 3).getJson() + "," + new LevelScore("p1", 2, 300, 1).getJson() + "]", received.get("getFacebookIdScores"));
	}

	@Test
	public void contestEntryTakesTheStoredContestIdOverTheArgumentWithPointsPriority() {
		callInsertContest("c1", 50, 60, 2);
		// The first entry takes the argument c1 as contestId and the display name Np1.
		assertEquals(Map.of("uid", "p1", "displayName", "Np1", "contestId", "c1", "points", 50L, "totalDurationPlayed", 60L, "numberOfAttempts", 2L), read("contests/c1/p1"));
		getInstance().sharedPref.edit().putString("contestId", "Contest522030").commit();
		signIn("p0");
		callInsertContest("c1", 70, 1, 1);
		// Once preferences hold a contest id, the record still goes under contests/c1 but stores
		// that id.
		assertEquals("Contest522030", ((Map<?, ?>) read("contests/c1/p0")).get("contestId"));
		// p0 sorts after p1, so the priority is the points, 70 above 50.
		assertEquals("[p1, p0]", ((Map<?, ?>) read("contests/c1")).keySet().toString());
	}

	private void enter(String providerUid, String contestId, int points) {
		signIn(providerUid);
		callInsertContest(contestId, points, 1, 1);
	}

	@Test
	public void leaderboardGivesTheHighestPointsLowestFirstOfTheDayOrElseGlobalContest() throws Exception {
		enter("p1", "globalContestID", 50);
		enter("p2", "globalContestID", 90);
		enter("p3", "globalContestID", 70);
		// With no contest id stored, entries sit under globalContestID; limit 2 keeps 70 and 90,
		// lowest first.
		topScoresFromLeaderboard(2, true);
		JSONArray top = new JSONArray(received.get("getTopListScores"));
		assertEquals(2, top.length());
		assertEquals("p3", top.getJSONObject(0).getString("uid"));
		assertEquals(90, top.getJSONObject(1).getInt("points"));
		getInstance().sharedPref.edit().putString("contestId", "Contest522030").commit();
		enter("p4", "Contest522030", 10);
		topScoresFromLeaderboard(5, true);
		// With true and a stored contest id, that contest is read, and its only entry is p4.
		assertEquals("p4", new JSONArray(received.get("getTopListScores")).getJSONObject(0).getString("uid"));
		topScoresFromLeaderboard(5, false);
		// With false the global contest is read, with its three entries.
		assertEquals(3, new JSONArray(received.get("getTopListScores")).length());
	}

	@Test
	public void myTopScoreIsReadFromTheGlobalContest() {
		enter("p1", "globalContestID", 50);
		myTopScoreFromLeaderboard();
		// The player's own entry reaches the game as Contest.toString text, not as JSON.
		assertEquals(new Contest("p1", "Np1", "globalContestID", 50, 1, 1).toString(), received.get("getMyTopListScore"));
	}

	@Test
	public void pushTokenIsStoredAndUserdataLogged() {
		callInsertFirebaseToken("t1");
		assertEquals(Map.of("token", "t1", "uid", "p1", "displayName", "Np1"), read("userdata/fp1"));
		getInstance().setup("userdata").getUserdata("fp1");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("*****");
		// getUserdata logs the stored record under the tag *****, and the last line there must
		// equal it.
		assertEquals(read("userdata/fp1").toString(), logs.get(logs.size() - 1).msg);
	}

	@Test
	public void writesAreSkippedWithNoOneSignedIn() {
		signIn(null);
		callTimeCheck();
		callInsertPurchaseTable("gems", true, "1");
		callInsertLevelTable(1, "1", "2", true, 0, "", 0);
		callInsertScoreTable(1, 1, 1, 1, 1, 1, 1);
		callInsertLevelHighScoreTable(1, 1, 1);
		callInsertContest("c1", 1, 1, 1);
		callInsertFirebaseToken("t1");
		// With no user signed in, no call may write, the time check included.
		assertNull(read(""));
	}

	@Test
	public void readsThatFindNothingCallNoNativeMethod() {
		getGlobalValues();
		getDataFromScoreTable();
		topScoresFromLevelFriends("p2", 1);
		topScoresFromLeaderboard(5, true);
		myTopScoreFromLeaderboard();
		assertTrue(received.isEmpty());
	}
}
