// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;

/**
 * A read-only JSON array from a query result.
 */
public class Array {

	private final List<?> list;

	Array(List<?> list) {
		this.list = list;
	}

	public List<Object> toList() {
		return new ArrayList<>(list);
	}
}
