// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A document: its id and its properties as a JSON dictionary. The property map is never changed in
 * place (setJSON replaces it), so documents, results and the store may share it.
 */
public class Document {

	static final ObjectMapper MAPPER = new ObjectMapper();

	final String id;
	Map<String, Object> content;

	Document(String id, Map<String, Object> content) {
		this.id = id;
		this.content = content;
	}

	public String toJSON() {
		return json(content);
	}

	public MutableDocument toMutable() {
		return new MutableDocument(id, content);
	}

	static String json(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, Object> parse(String json) {
		try {
			return MAPPER.readValue(json, new TypeReference<LinkedHashMap<String, Object>>() { });
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException("Not a JSON dictionary", e);
		}
	}
}
