// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * The replicator's activity level (BUSY, IDLE, STOPPED) and its last error, if any.
 */
public class ReplicatorStatus {

	private final String activityLevel;
	private final CouchbaseLiteException error;

	ReplicatorStatus(String activityLevel, CouchbaseLiteException error) {
		this.activityLevel = activityLevel;
		this.error = error;
	}

	public CouchbaseLiteException getError() {
		return error;
	}

	@Override
	public String toString() {
		return "ReplicatorStatus{activityLevel=" + activityLevel + ", error=" + error + "}";
	}
}
