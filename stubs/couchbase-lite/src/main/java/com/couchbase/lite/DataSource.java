// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * A query source: a collection, named by its .as(...) alias or else by the collection's name.
 */
public class DataSource {

	final Collection collection;
	String alias;

	private DataSource(Collection collection, String alias) {
		if (collection == null) {
			throw new IllegalArgumentException("collection cannot be null");
		}
		this.collection = collection;
		this.alias = alias;
	}

	public static DataSource collection(Collection collection) {
		return new DataSource(collection, collection == null ? null : collection.getName());
	}

	public DataSource as(String alias) {
		this.alias = alias;
		return this;
	}
}
