// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * Hears the replicator's status changes.
 */
public interface ReplicatorChangeListener {
	void changed(ReplicatorChange change);
}
