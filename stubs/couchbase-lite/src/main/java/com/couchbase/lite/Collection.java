// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Documents of one collection, kept in insertion order by id. Observers (the replicator) hear every
 * save and delete; a deletion is reported with null content.
 */
public class Collection {

	private final String name;
	private final String scopeName;
	private final Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
	private final List<BiConsumer<String, Map<String, Object>>> observers = new ArrayList<>();

	Collection(String name, String scopeName) {
		this.name = name;
		this.scopeName = scopeName;
	}

	String getName() {
		return name;
	}

	String getScopeName() {
		return scopeName;
	}

	/**
	 * Null when there is no document with this id.
	 */
	public synchronized Document getDocument(String id) {
		Map<String, Object> content = docs.get(id);
		return content == null ? null : new Document(id, content);
	}

	public void save(MutableDocument document) throws CouchbaseLiteException {
		put(document.id, document.content, true);
	}

	public void delete(Document document) throws CouchbaseLiteException {
		put(document.id, null, true);
	}

	/**
	 * Stores (or, with null content, removes) a document; observers hear it only when notify is set.
	 */
	void put(String id, Map<String, Object> content, boolean notify) {
		List<BiConsumer<String, Map<String, Object>>> toNotify;
		synchronized (this) {
			if (content == null) {
				docs.remove(id);
			} else {
				docs.put(id, content);
			}
			toNotify = notify ? new ArrayList<>(observers) : List.of();
		}
		toNotify.forEach(o -> o.accept(id, content));
	}

	synchronized void observe(BiConsumer<String, Map<String, Object>> observer) {
		observers.add(observer);
	}

	synchronized List<Map.Entry<String, Map<String, Object>>> snapshot() {
		List<Map.Entry<String, Map<String, Object>>> list = new ArrayList<>();
		docs.forEach((id, content) -> list.add(Map.entry(id, content)));
		return list;
	}
}
