// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * One result column: all() is the FROM source's whole document, keyed by the source's alias; an
 * expression is keyed by its .as(...) alias or else by the property name.
 */
public class SelectResult {

	final Expression expression;
	String alias;

	private SelectResult(Expression expression) {
		this.expression = expression;
	}

	public static SelectResult all() {
		return new SelectResult(null);
	}

	public static SelectResult expression(Expression expression) {
		return new SelectResult(expression);
	}

	public SelectResult as(String alias) {
		this.alias = alias;
		return this;
	}
}
