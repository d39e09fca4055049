// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.Map;

/**
 * A read-only JSON dictionary from a query result.
 */
public class Dictionary {

	private final Map<String, Object> map;

	Dictionary(Map<String, Object> map) {
		this.map = map;
	}

	public String toJSON() {
		return Document.json(map);
	}

	/**
	 * Null when the key is absent or its value is not a string.
	 */
	public String getString(String key) {
		Object value = map.get(key);
		return value instanceof String ? (String) value : null;
	}

	@Override
	public String toString() {
		return "Dictionary" + map;
	}
}
