// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.Iterator;
import java.util.List;

/**
 * The rows of one query execution.
 */
public class ResultSet implements Iterable<Result> {

	private final List<Result> results;

	ResultSet(List<Result> results) {
		this.results = results;
	}

	public List<Result> allResults() {
		return results;
	}

	@Override
	public Iterator<Result> iterator() {
		return results.iterator();
	}
}
