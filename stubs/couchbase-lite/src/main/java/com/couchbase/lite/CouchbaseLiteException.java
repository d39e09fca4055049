// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * A database, query or replication failure with its numeric code.
 */
public class CouchbaseLiteException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public CouchbaseLiteException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
