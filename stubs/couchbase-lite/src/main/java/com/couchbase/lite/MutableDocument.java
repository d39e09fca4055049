// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A document being written; setJSON replaces all of its properties.
 */
public class MutableDocument extends Document {

	public MutableDocument(String id) {
		this(id, new LinkedHashMap<>());
	}

	MutableDocument(String id, Map<String, Object> content) {
		super(id, content);
	}

	public MutableDocument setJSON(String json) {
		content = Document.parse(json);
		return this;
	}
}
