// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * Flags of a replicated document.
 */
public enum DocumentFlag {
	DELETED
}
