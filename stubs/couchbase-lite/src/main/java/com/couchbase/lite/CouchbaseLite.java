// Stands in for Couchbase Lite (com.couchbase.lite): an in-memory database, queries evaluated in Java,
// and a replicator that syncs with a folder standing in for the Sync Gateway.
package com.couchbase.lite;

/**
 * Library initialisation. The stand-in has no native library to load, so there is nothing to do.
 */
public final class CouchbaseLite {

	private CouchbaseLite() {
	}

	public static void init() {
		// nothing to load
	}
}
