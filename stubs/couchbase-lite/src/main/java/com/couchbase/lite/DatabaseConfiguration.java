// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * The directory is kept but not used: the stand-in keeps its documents in memory.
 */
public class DatabaseConfiguration {

	private String directory;

	public DatabaseConfiguration setDirectory(String directory) {
		this.directory = directory;
		return this;
	}
}
