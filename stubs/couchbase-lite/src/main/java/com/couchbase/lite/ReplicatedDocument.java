// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.Set;

/**
 * One replicated document: its id, its error (null on success) and flags (DELETED for a deletion).
 */
public class ReplicatedDocument {

	private final String id;
	private final CouchbaseLiteException error;
	private final Set<DocumentFlag> flags;

	ReplicatedDocument(String id, CouchbaseLiteException error, Set<DocumentFlag> flags) {
		this.id = id;
		this.error = error;
		this.flags = flags;
	}

	public String getID() {
		return id;
	}

	public CouchbaseLiteException getError() {
		return error;
	}

	public Set<DocumentFlag> getFlags() {
		return flags;
	}
}
