/*
 * Stand-in for Firebase Auth, the sign-in service, which is not served here: it holds the
 * signed-in user, set through signIn as the sign-in service would set it.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
	private static final FirebaseAuth instance = new FirebaseAuth();
	private FirebaseUser currentUser;

	public static FirebaseAuth getInstance() {
		return instance;
	}

	public FirebaseUser getCurrentUser() {
		return currentUser;
	}

	/** Signs the user in, or signs out with null. Only the stand-in has this call. */
	public void signIn(FirebaseUser user) {
		currentUser = user;
	}
}
