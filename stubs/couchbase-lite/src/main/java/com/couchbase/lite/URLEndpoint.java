// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The Sync Gateway endpoint. The stand-in's gateway is a folder, so only file: URIs are accepted.
 */
public class URLEndpoint {

	final Path folder;

	public URLEndpoint(URI url) {
		if (!"file".equalsIgnoreCase(url.getScheme())) {
			throw new IllegalArgumentException("The Couchbase Lite stand-in syncs with a folder; expected a file: URI, got " + url);
		}
		this.folder = Paths.get(url.getSchemeSpecificPart());
	}
}
