/* Part of the stand-in for Firebase Auth: one entry of a user's provider data. */
package com.google.firebase.auth;

public class UserInfo {
	private final String uid;

	public UserInfo(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
