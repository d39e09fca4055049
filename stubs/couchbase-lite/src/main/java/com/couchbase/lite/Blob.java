// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

/**
 * Binary content with its MIME type.
 */
public class Blob {

	private final String contentType;
	private final byte[] content;

	public Blob(String contentType, byte[] content) {
		this.contentType = contentType;
		this.content = content;
	}

	/**
	 * The blob's metadata dictionary: content_type and length.
	 */
	public Map<String, Object> getProperties() {
		Map<String, Object> properties = new HashMap<>();
		properties.put("content_type", contentType);
		properties.put("length", content.length);
		return properties;
	}

	public byte[] getContent() {
		return content;
	}
}
