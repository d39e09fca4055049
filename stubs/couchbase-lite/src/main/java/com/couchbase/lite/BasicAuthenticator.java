// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

/**
 * User name and password for the Sync Gateway; kept, not checked (the stand-in's gateway is a folder).
 */
public class BasicAuthenticator {

	private final String username;
	private final char[] password;

	public BasicAuthenticator(String username, char[] password) {
		this.username = username;
		this.password = password;
	}
}
