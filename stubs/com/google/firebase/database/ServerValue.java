/* Part of the stand-in for Firebase's Realtime Database client: a marker written as the current time. */
package com.google.firebase.database;

public class ServerValue {
	public static final Object TIMESTAMP = new Object();
}
