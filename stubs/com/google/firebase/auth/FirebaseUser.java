/*
 * Part of the stand-in for Firebase Auth: a signed-in user. Provider data entry 0 is the Firebase
 * entry, with the Firebase uid; entry 1 is the sign-in provider's, with the provider uid.
 */
package com.google.firebase.auth;

import java.util.Arrays;
import java.util.List;

public class FirebaseUser extends UserInfo {
	private final String displayName;
	private final List<UserInfo> providerData;

	public FirebaseUser(String uid, String providerUid, String displayName) {
		super(uid);
		this.displayName = displayName;
		providerData = Arrays.asList(new UserInfo(uid), new UserInfo(providerUid));
	}

	public String getDisplayName() {
		return displayName;
	}

	public List<UserInfo> getProviderData() {
		return providerData;
	}
}
