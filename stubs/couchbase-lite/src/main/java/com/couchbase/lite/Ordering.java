// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * A sort key, ascending unless descending() is called.
 */
public class Ordering {

	final Expression expression;
	boolean descending;

	private Ordering(Expression expression) {
		this.expression = expression;
	}

	public static Ordering expression(Expression expression) {
		return new Ordering(expression);
	}

	public static Ordering property(String property) {
		return new Ordering(Expression.property(property));
	}

	public Ordering descending() {
		descending = true;
		return this;
	}
}
