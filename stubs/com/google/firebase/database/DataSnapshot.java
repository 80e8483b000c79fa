/*
 * Part of the stand-in for Firebase's Realtime Database client: the data at a path, its children
 * in priority order (or by a child's value), then key order.
 */
package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	private final Node node;
	private final List<Map.Entry<String, Node>> children;

	DataSnapshot(Node node, String orderKey, int limit) {
		this.node = node;
		List<Map.Entry<String, Node>> ordered = new ArrayList<>();
		if (node != null) {
			for (Map.Entry<String, Node> entry : node.children.entrySet()) {
				if (entry.getValue().getValue() != null) {
					ordered.add(entry);
				}
			}
		}
		// A stable sort, so that ties stay in key order.
		ordered.sort(Comparator.comparing(entry -> orderValue(entry.getValue(), orderKey), DataSnapshot::compare));
		children = ordered.subList(limit > 0 ? Math.max(0, ordered.size() - limit) : 0, ordered.size());
	}

	private static Object orderValue(Node child, String orderKey) {
		Node by = orderKey == null ? null : child.children.get(orderKey);
		return orderKey == null ? child.priority : by == null ? null : by.value;
	}

	/** Missing values first, then numbers ascending, else as strings. */
	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return (a == null ? 0 : 1) - (b == null ? 0 : 1);
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		// Mixed types, booleans included, are compared as text here, unlike Firebase, which orders
		// false, then true, then numbers, then strings.
		return a.toString().compareTo(b.toString());
	}

	public Object getValue() {
		if (children.isEmpty()) {
			return node == null ? null : node.value;
		}
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<String, Node> child : children) {
			map.put(child.getKey(), child.getValue().getValue());
		}
		return map;
	}

	public <T> T getValue(Class<T> valueType) {
		Object value = getValue();
		return value == null ? null : MAPPER.convertValue(value, valueType);
	}

	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> snapshots = new ArrayList<>();
		for (Map.Entry<String, Node> child : children) {
			snapshots.add(new DataSnapshot(child.getValue(), null, 0));
		}
		return snapshots;
	}
}
