// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * Replication direction; the stand-in always pulls and pushes.
 */
public enum ReplicatorType {
	PUSH_AND_PULL
}
