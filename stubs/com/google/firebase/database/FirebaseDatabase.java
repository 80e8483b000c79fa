/*
 * Stand-in for Firebase's Realtime Database client, which is not served here: one tree of data in
 * memory for the life of the process, and the value listeners that follow it.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
	private static final FirebaseDatabase instance = new FirebaseDatabase();
	static final Node root = new Node();
	static final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();

	public static FirebaseDatabase getInstance() {
		return instance;
	}

	public DatabaseReference getReference() {
		return new DatabaseReference(Collections.emptyList());
	}

	/** The node at the path, or null where nothing was ever written. */
	static Node find(List<String> path) {
		Node node = root;
		for (String key : path) {
			if (node == null) {
				return null;
			}
			node = node.children.get(key);
		}
		return node;
	}

	/** Calls each value listener at, above or below the written path again. */
	static void changed(List<String> path) {
		for (Map.Entry<ValueEventListener, Query> entry : new ArrayList<>(listeners.entrySet())) {
			List<String> at = entry.getValue().path;
			int common = Math.min(at.size(), path.size());
			if (at.subList(0, common).equals(path.subList(0, common))) {
				entry.getValue().addListenerForSingleValueEvent(entry.getKey());
			}
		}
	}
}
