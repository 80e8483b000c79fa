/*
 * Part of the stand-in for Firebase's Realtime Database client: a path in the in-memory tree that
 * is written through and read as a Query. Each write calls the listeners that it touches.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
	private static int pushes;

	DatabaseReference(List<String> path) {
		super(path, null, 0);
	}

	public DatabaseReference child(String pathString) {
		List<String> childPath = new ArrayList<>(path);
		for (String key : pathString.split("/")) {
			if (!key.isEmpty()) {
				childPath.add(key);
			}
		}
		return new DatabaseReference(childPath);
	}

	/** A new child whose key sorts after every key pushed before it. */
	public DatabaseReference push() {
		return child(String.format("-P%010d", ++pushes));
	}

	public void setValue(Object value) {
		node().set(value);
		FirebaseDatabase.changed(path);
	}

	public void updateChildren(Map<String, Object> values) {
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			child(entry.getKey()).node().set(entry.getValue());
		}
		FirebaseDatabase.changed(path);
	}

	public void setPriority(Object priority) {
		node().priority = priority;
		FirebaseDatabase.changed(path);
	}

	public void keepSynced(boolean keepSynced) {
		// All data is local: there is nothing to keep synced.
	}

	private Node node() {
		Node node = FirebaseDatabase.root;
		for (String key : path) {
			node = node.child(key);
		}
		return node;
	}
}
