// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One query row: values by column title or index. Missing values are left out of toJSON().
 */
public class Result {

	private final List<String> titles;
	private final List<Object> values;

	Result(List<String> titles, List<Object> values) {
		this.titles = titles;
		this.values = values;
	}

	public String toJSON() {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < titles.size(); i++) {
			if (values.get(i) != Expression.MISSING) {
				row.put(titles.get(i), values.get(i));
			}
		}
		return Document.json(row);
	}

	/**
	 * Null when the column is absent or not a dictionary.
	 */
	public Dictionary getDictionary(String key) {
		return getDictionary(titles.indexOf(key));
	}

	@SuppressWarnings("unchecked")
	public Dictionary getDictionary(int index) {
		Object value = index < 0 || index >= values.size() ? null : values.get(index);
		return value instanceof Map ? new Dictionary((Map<String, Object>) value) : null;
	}

	/**
	 * Null when the column is absent or not an array.
	 */
	public Array getArray(String key) {
		int index = titles.indexOf(key);
		Object value = index < 0 ? null : values.get(index);
		return value instanceof List ? new Array((List<?>) value) : null;
	}
}
