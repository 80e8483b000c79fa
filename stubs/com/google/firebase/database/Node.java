/*
 * Part of the stand-in for Firebase's Realtime Database client: one node of the in-memory tree,
 * holding a leaf value or children, and a priority.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

class Node {
	Object value;
	Object priority;
	final Map<String, Node> children = new TreeMap<>();

	Node child(String key) {
		return children.computeIfAbsent(key, k -> new Node());
	}

	void set(Object data) {
		children.clear();
		value = null;
		if (data instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
				child((String) entry.getKey()).set(entry.getValue());
			}
		} else if (data == ServerValue.TIMESTAMP) {
			value = System.currentTimeMillis();
		} else {
			value = data instanceof Integer ? Long.valueOf((Integer) data) : data;
		}
	}

	/** Null where nothing is stored, a map of the children for an inner node, else the leaf. */
	Object getValue() {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<String, Node> entry : children.entrySet()) {
			Object childValue = entry.getValue().getValue();
			if (childValue != null) {
				map.put(entry.getKey(), childValue);
			}
		}
		return map.isEmpty() ? value : map;
	}
}
