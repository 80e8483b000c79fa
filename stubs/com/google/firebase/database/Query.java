/* Part of the stand-in for Firebase's Realtime Database client: a read, whose listeners run at once. */
package com.google.firebase.database;

import java.util.List;

public class Query {
	final List<String> path;
	private final String orderKey;
	private final int limit;

	Query(List<String> path, String orderKey, int limit) {
		this.path = path;
		this.orderKey = orderKey;
		this.limit = limit;
	}

	public Query orderByChild(String key) {
		return new Query(path, key, limit);
	}

	public Query limitToLast(int limit) {
		return new Query(path, orderKey, limit);
	}

	public void addListenerForSingleValueEvent(ValueEventListener listener) {
		// Calls back at once on the caller's thread, unlike Firebase, which calls back later.
		listener.onDataChange(new DataSnapshot(FirebaseDatabase.find(path), orderKey, limit));
	}

	public void addValueEventListener(ValueEventListener listener) {
		FirebaseDatabase.listeners.put(listener, this);
		addListenerForSingleValueEvent(listener);
	}
}
