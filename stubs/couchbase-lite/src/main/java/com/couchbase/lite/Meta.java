// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * Document metadata usable in queries.
 */
public final class Meta {

	/** The document id; use from(alias) to pick the source. */
	public static final Expression id = new Expression(null, true, null, null);

	private Meta() {
	}
}
