// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

/**
 * A named in-memory database: collections in scopes, plus the default collection that the deprecated
 * getDocument reads.
 */
public class Database {

	private final String name;
	private final Map<String, Collection> collections = new HashMap<>();
	private final Collection defaultCollection;

	public Database(String name, DatabaseConfiguration config) throws CouchbaseLiteException {
		this.name = name;
		this.defaultCollection = createCollection("_default", "_default");
	}

	/**
	 * Returns the collection, creating it first when it does not exist.
	 */
	public synchronized Collection createCollection(String collectionName, String scopeName) throws CouchbaseLiteException {
		return collections.computeIfAbsent(scopeName + "." + collectionName, k -> new Collection(collectionName, scopeName));
	}

	/**
	 * Null when the collection does not exist.
	 */
	public synchronized Collection getCollection(String collectionName, String scopeName) throws CouchbaseLiteException {
		return collections.get(scopeName + "." + collectionName);
	}

	public Document getDocument(String id) {
		return defaultCollection.getDocument(id);
	}
}
