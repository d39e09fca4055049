// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * Hears each batch of pushed or pulled documents.
 */
public interface DocumentReplicationListener {
	void replication(DocumentReplication replication);
}
