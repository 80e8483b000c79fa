/*
 * Bridges the game's native side and the Firebase Realtime Database: static entry points pick a
 * database path with setup and then call an instance method that either writes the signed-in
 * user's record or attaches a read listener. One singleton holds the current path reference, so
 * each setup replaces it and the instance method must run right after. Reads convert snapshots
 * into model objects and JSON text and hand them to native callbacks on the GL thread. The
 * server-time listener derives a daily contest id kept in shared preferences, which contest writes
 * and leaderboard reads then use.
 */
package com.fenrotor.Game.Firebase;

import static android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.fenrotor.Game.Firebase.Model.Contest;
import com.fenrotor.Game.Firebase.Model.Level;
import com.fenrotor.Game.Firebase.Model.LevelScore;
import com.fenrotor.Game.Firebase.Model.Purchase;
import com.fenrotor.Game.Firebase.Model.Scores;
import com.fenrotor.Game.Firebase.Model.Settings;
import com.fenrotor.Game.Firebase.Model.UserData;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONArray;

public class FirebaseDatabaseService {
	/**
	 * Lazily created single instance shared by every static entry point.
	 */
	private static FirebaseDatabaseService instance;
	/**
	 * Path reference for the current operation; each setup call replaces it, so a read or write
	 * uses whatever path the latest setup chose.
	 */
	private DatabaseReference mTableReference;
	/**
	 * Holds the derived contestId written by callServerTime and read back by writeContest and
	 * topScoresFromLeaderboard.
	 */
	public SharedPreferences sharedPref;


	/**
	 * Creates the instance on first use and opens the private preferences file;
	 * AppActivity.mContext must already be set, or the first call fails with a
	 * NullPointerException.
	 */
	public static FirebaseDatabaseService getInstance() {
		if (instance == null) {
			instance = new FirebaseDatabaseService();
			instance.sharedPref = AppActivity.mContext.getSharedPreferences("Cocos2dxPrefsFile",
					Context.MODE_PRIVATE);
		}
		return instance;
	}

	/**
	 * Points the shared reference at the given child of the database root and keeps that path
	 * synced locally, then returns the singleton so the caller can chain the operation. A
	 * slash-separated name addresses a nested path, as the leaderboard callers use.
	 */
	public FirebaseDatabaseService setup(String tableName) {
		mTableReference = FirebaseDatabase.getInstance().getReference().child(tableName);
		mTableReference.keepSynced(true);
		return instance;
	}

	/**
	 * True when Firebase Auth reports a signed-in user.
	 */
	static boolean isUserLoggedInFirebase() {
		FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
		return (currentUser != null);
	}


	/**
	 * Targets the timer node and starts the server time exchange.
	 */
	static void callTimeCheck() {
		getInstance().setup("timer").callServerTime();
	}

	/**
	 * Does nothing without a signed-in user.
	 */
	void callServerTime() {
		FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

		if (mFirebaseUser != null) {
			//db lookup
			mTableReference.addValueEventListener(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					if (dataSnapshot.getValue() == null) {
						Log.d("NUll", "NUll");
					} else {
						// The stored value is epoch milliseconds, turned into a date in the
						// device's default time zone.
						Long mImportantDate = (Long) dataSnapshot.getValue();
						Calendar mySnapshotDate = Calendar.getInstance();
						mySnapshotDate.setTimeInMillis(mImportantDate);
						System.out.println(mImportantDate);
						System.out.println(mySnapshotDate.getTime());
						int mYear = mySnapshotDate.get(Calendar.YEAR);
						int mMonth = mySnapshotDate.get(Calendar.MONTH);
						int mDay = mySnapshotDate.get(Calendar.DAY_OF_MONTH);
						SharedPreferences.Editor settings = sharedPref.edit();

						// MONTH is zero-based and day and month are padded, so each day has its own
						// id: day 5, month index 2, year 2030 give "Contest05022030".
						settings.putString("contestId", String.format(Locale.ROOT, "Contest%02d%02d%d", mDay, mMonth, mYear));
						// commit writes synchronously, so the id is stored before the callback
						// returns.
						settings.commit();
					}

				}

				@Override
				public void onCancelled(DatabaseError databaseError) {

				}
			});
			//create object to write on database server timestamp
			mTableReference.setValue(ServerValue.TIMESTAMP);
		}

	}

	/**
	 * Writes only on API level 14 or later, like most entry points here.
	 */
	static void callInsertPurchaseTable(String productID, boolean transactionStatus, String purchaseTime) {
		if (Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH) {
			getInstance().setup("purchase").
					writePurchases(productID, transactionStatus, purchaseTime);
		}
	}

	void writePurchases(String productID, boolean transactionStatus, String purchaseTime) {
		FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

		if (mFirebaseUser != null) {
			// Needs a signed-in user whose provider list has at least two entries: the uid at
			// index 1 goes into the record, while the node key below is the Firebase uid.
			Purchase purchaseObject = new Purchase(mFirebaseUser.getProviderData().get(1).getUid(),
					productID,
					transactionStatus,
                    purchaseTime);
            Map<String, Object> contestValues = purchaseObject.toMap();
            // updateChildren merges fields into one node per user, so a later purchase replaces
            // the earlier one's fields and keeps any others.
            mTableReference.child(mFirebaseUser.getUid()).updateChildren(contestValues);
            // The purchase time string becomes the node's priority, used by priority ordering.
            mTableReference.child(mFirebaseUser.getUid()).setPriority(purchaseTime);
        }
	}


	static void callInsertLevelTable(int levelId, String startTime, String endTime, boolean finished, int movesLeft, String Powerups, int levelPoints) {
		if (Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH) {
			getInstance().setup("level").
					writeLevels(levelId, startTime, endTime, finished, movesLeft, Powerups, levelPoints);
		}
	}

	void writeLevels(int levelId, String startTime, String endTime, boolean finished, int movesLeft, String Powerups, int levelPoints) {
		FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

		if (mFirebaseUser != null) {

			Level levelData = new Level(mFirebaseUser.getProviderData().get(1).getUid(),
					levelId,
					startTime,
					endTime,
					finished,
					movesLeft,
					Powerups,
					levelPoints);

			Map<String, Object> contestValues = levelData.toMap();

			// push adds a child with a generated key, so every call keeps a separate level record
			// under the provider uid at index 1.
			mTableReference.child(mFirebaseUser.getProviderData().get(1).getUid()).push().setValue(contestValues);
			mTableReference.child(mFirebaseUser.getProviderData().get(1).getUid()).orderByChild(endTime);
		}

	}


	static void callInsertScoreTable(int userId, int coins, int pow1, int pow2, int pow3, int pow4, int pow5) {
		if (Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH) {
			getInstance().setup("score").
					writeScores(userId, coins, pow1, pow2, pow3, pow4, pow5);
		}
	}


	/**
	 * The userId argument only fills the Scores object; the node key is the provider uid at index
	 * 1.
	 */
	void writeScores(int userId, int coins, int pow1, int pow2, int pow3, int pow4, int pow5) {
		Log.d("writeScores" , userId+"");
		FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

		if (mFirebaseUser != null) {

			Scores scoreData = new Scores( userId,  coins,  pow1,  pow2,
					 pow3,  pow4,  pow5);
			Log.d("writeScores" , scoreData.toString());
			Map<String, Object> contestValues = scoreData.toMap();

			// Merging keeps stored fields missing from the map and replaces those present in it.
			mTableReference.child(mFirebaseUser.getProviderData().get(1).getUid()).updateChildren(contestValues);
		}

	}

	static void callInsertLevelHighScoreTable(int userId, int score, int stars) {
		if (Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH) {
			getInstance().setup("levelhighscore").
					writeLevelHighScores(userId, score, stars);
		}
	}


	void writeLevelHighScores(int userId, int score, int stars) {
		FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

		if (mFirebaseUser != null) {

			LevelScore scoreData = new LevelScore(mFirebaseUser.getProviderData().get(1).getUid() ,
					userId,
					score,
					stars);

			Map<String, Object> contestValues = scoreData.toMap();

			// Path is levelhighscore/<provider uid>/<userId>, one merged record per userId value;
			// userId 7 writes to levelhighscore/<uid>/7.
			mTableReference.child(mFirebaseUser.getProviderData().get(1).getUid()).child(userId+"").updateChildren(contestValues);


		}

	}


	static void callInsertContest(String contestId, int points, int totalDurationPlayed, int numberOfAttempts) {
		if (Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH) {
			getInstance().setup("contests").
					writeContest(contestId, points, totalDurationPlayed, numberOfAttempts);
		}
	}

	void writeContest(String contestId, int points, int totalDurationPlayed, int numberOfAttempts) {
		FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
//         writing contest

		if (mFirebaseUser != null) {

			Contest contest = new Contest(mFirebaseUser.getProviderData().get(1).getUid() ,
					mFirebaseUser.getDisplayName(),
					sharedPref.getString("contestId",contestId),
					points,
					totalDurationPlayed,
					numberOfAttempts);

			Map<String, Object> contestValues = contest.toMap();

			mTableReference.child(contestId).child(mFirebaseUser.getProviderData().get(1).getUid()).updateChildren(contestValues);
            // Points become the priority of the player's entry in that contest.
            mTableReference.child(contestId).child(mFirebaseUser.getProviderData().get(1).getUid()).setPriority(points);

		}

	}


	/**
	 * Unlike the other writers, runs with no API level check.
	 */
	public static void callInsertFirebaseToken(String token) {
		getInstance().setup("userdata").
				writeUserData(token);

	}


	void writeUserData(String token) {

		FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

		if (mFirebaseUser != null) {
			Log.d("******", "writeUserData: " + mFirebaseUser.getProviderData().get(1).getUid() + mFirebaseUser.getDisplayName());
			UserData contest = new UserData(token , mFirebaseUser.getProviderData().get(1).getUid(), mFirebaseUser.getDisplayName());
			Map<String, Object> contestValues = contest.toMap();
			// Keyed by the Firebase uid and merged, so a new token replaces the old one.
			mTableReference.child(mFirebaseUser.getUid()).updateChildren(contestValues);
		}
	}

	static void topScoresFromLeaderboard(int limit, boolean ContestTable) {

		String tablename = "globalContestID";
		if (Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH) {
			// contest outside or inside
			if (ContestTable ) {
				// With ContestTable set, the daily contest id comes from preferences, falling back
				// to globalContestID; otherwise globalContestID is read.
				tablename = getInstance().sharedPref.getString("contestId", "globalContestID");

			}
			getInstance().setup("contests/"+tablename).getTopScores(limit);
		}
	}


	void getTopScores(int limits) {

		// orderByChild plus limitToLast yields the limits entries with the highest points; with
		// limits 10 and 25 players, the top ten come back in ascending order, lowest first.
		mTableReference.orderByChild("points").limitToLast(limits).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				// A missing node only logs, so the native side gets no callback in that case.
				if (dataSnapshot.getValue() == null) {
					Log.d("NUll", "NUll");
				} else {
					Log.d("*****", dataSnapshot.getValue().toString());
					JSONArray jsonArray = new JSONArray();
					for (DataSnapshot postSnapshot : dataSnapshot
							.getChildren()) {
						// Each child is mapped to a Contest and its JSON appended, keeping the
						// ascending query order.
						Contest mContest = postSnapshot.getValue(Contest.class);
						jsonArray.put(mContest.getJson());
					}

					((AppActivity) AppActivity.mContext).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							// Posted with runOnGLThread so the native callback runs on the
							// engine's GL thread rather than the thread delivering Firebase
							// events.
							getTopListScores(jsonArray.toString());
						}
					});
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});
	}



	/**
	 * Reads only the player's own entry in globalContestID, never the daily contest, and only for
	 * a signed-in user.
	 */
	static void myTopScoreFromLeaderboard() {
		String tablename = "globalContestID";
		if (Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH) {
			FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

			if (mFirebaseUser != null) {
				getInstance().setup("contests/"+tablename+"/"+mFirebaseUser.getProviderData().get(1).getUid()).getMyTopScore();
			}
		}
	}


	void getMyTopScore() {

		mTableReference.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				if (dataSnapshot.getValue() == null) {
					Log.d("NUll", "NUll");
				} else {

					Log.d("*****", dataSnapshot.getValue().toString());
					// The whole node maps to one Contest; its toString text, not JSON, goes to
					// native.
					final Contest mContest = dataSnapshot.getValue(Contest.class);
					((AppActivity) AppActivity.mContext).runOnGLThread(new Runnable() {
						@Override
						public void run() {

							getMyTopListScore(mContest.toString());
						}
					});
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});
	}


	/**
	 * FCBList is used as is for the path below levelhighscore.
	 */
	static void topScoresFromLevelFriends(String FCBList,int levelId) {
		if (Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH) {
			Log.d("*******", "topScoresFromLevelFriends push");
			getInstance().setup("levelhighscore/" + FCBList).getFriendLevelScores();
		}
	}


	void getFriendLevelScores() {
		mTableReference.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				if (dataSnapshot.getValue() == null) {
					Log.d("topScoresFriends", "topScoresFromLevelFriends NUll");
				} else {
					Log.d("*****", dataSnapshot.getValue().toString());
					JSONArray jsonArray = new JSONArray();
					for (DataSnapshot postSnapshot : dataSnapshot
							.getChildren()) {
						// Every child under that path is read as a LevelScore and collected into
						// one JSON array.
						final LevelScore mLevelScore = postSnapshot.getValue(LevelScore.class);
						jsonArray.put(mLevelScore.getJson());
					}
					((AppActivity) AppActivity.mContext).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							getFacebookIdScores(jsonArray.toString());
						}
					});
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});

	}
	static void getDataFromScoreTable() {
		Log.d("*******", "topScoresFromLevelFriends push");
		if (Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH) {

			FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

			if (mFirebaseUser != null) {

				// Reads score/<provider uid>, the node writeScores merges into.
				getInstance().setup("score/" + mFirebaseUser.getProviderData().get(1).getUid()).getUserScoreTable();

			}
		}
	}

	void getUserScoreTable() {
		mTableReference.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				if (dataSnapshot.getValue() == null) {
					Log.d("getDataFromScoreTable", "getDataFromScoreTable NUll");
				} else {
					Log.d("*****", dataSnapshot.getValue().toString());
						final Scores mScores = dataSnapshot.getValue(Scores.class);
					((AppActivity) AppActivity.mContext).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Log.d("getDataFromScoreTable", mScores.getJson().toString());
							getScoreTableData(mScores.getJson().toString());
						}
					});
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});

	}

	//fetch global settings and the current server time
	static void getGlobalValues() {

		// Two setups run back to back: the settings listener is attached to CRGlobalSetting before
		// callTimeCheck moves the shared reference to timer.
		getInstance().setup("CRGlobalSetting").getAllSettingValues();
		callTimeCheck();
	}


	void getAllSettingValues() {

		mTableReference.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				if (dataSnapshot.getValue() == null) {
					Log.d("NUll", "NUll");
				} else {
					Log.d("*****", dataSnapshot.getValue().toString());
					final Settings setting = dataSnapshot.getValue(Settings.class);
					((AppActivity) AppActivity.mContext).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							// Escaped slashes \/ in the JSON text are turned back into /, and the
							// same string is passed as both arguments.
							sendGlobalValuesToGame(setting.getJson().toString().replace("\\/","/"), setting.getJson().toString().replace("\\/","/"));
						}
					});
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});

	}
	/**
	 * Only logs the given user's node under the current path; nothing is returned or sent to
	 * native.
	 */
	void getUserdata(String userid) {

		mTableReference.child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				if (dataSnapshot.getValue() == null) {
					Log.d("NUll", "NUll");
				} else {
					Log.d("*****", dataSnapshot.getValue().toString());

				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});

	}



	/**
	 * Native callbacks, each receiving a string built by one of the read methods above.
	 */
	public static native void getFacebookIdScores(String object);

	public static native void getTopListScores(String object);

	public static native void getMyTopListScore(String object);

	public static native void getScoreTableData(String object);

	public static native void sendGlobalValuesToGame(String setting, String s);



}
