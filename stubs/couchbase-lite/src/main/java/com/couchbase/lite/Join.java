// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * An inner join with another source on a condition.
 */
public class Join {

	final DataSource source;
	Expression on;

	private Join(DataSource source) {
		this.source = source;
	}

	public static Join join(DataSource source) {
		return new Join(source);
	}

	public Join on(Expression condition) {
		this.on = condition;
		return this;
	}
}
