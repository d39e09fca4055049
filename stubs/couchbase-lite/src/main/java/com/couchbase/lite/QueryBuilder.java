// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * Starts a query; the rest of the clauses are methods of Query.
 */
public final class QueryBuilder {

	private QueryBuilder() {
	}

	public static Query select(SelectResult... results) {
		return new Query(results);
	}
}
