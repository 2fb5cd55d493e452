// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.domain.data;

import java.util.HashMap;
import java.util.Map;

/** Keeps a node's values by key; a getter gives its default when the key is absent. */
public class DataModel {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public boolean get(String key, boolean defaultValue) {
		return (Boolean) value(key, defaultValue);
	}

	/** Any number stored, a float too, is read back as a double. */
	public double get(String key, double defaultValue) {
		return ((Number) value(key, defaultValue)).doubleValue();
	}

	public String get(String key, String defaultValue) {
		return (String) value(key, defaultValue);
	}

	private Object value(String key, Object defaultValue) {
		return values.containsKey(key) ? values.get(key) : defaultValue;
	}
}
