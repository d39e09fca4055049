// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.List;

/**
 * A batch of documents replicated in one direction.
 */
public class DocumentReplication {

	private final boolean push;
	private final List<ReplicatedDocument> documents;

	DocumentReplication(boolean push, List<ReplicatedDocument> documents) {
		this.push = push;
		this.documents = documents;
	}

	public boolean isPush() {
		return push;
	}

	public List<ReplicatedDocument> getDocuments() {
		return documents;
	}
}
