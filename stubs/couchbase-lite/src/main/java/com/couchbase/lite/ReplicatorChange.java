// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * A replicator status change.
 */
public class ReplicatorChange {

	private final ReplicatorStatus status;

	ReplicatorChange(ReplicatorStatus status) {
		this.status = status;
	}

	public ReplicatorStatus getStatus() {
		return status;
	}
}
