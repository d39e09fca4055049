// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Replicates the configured collections with the gateway folder, one JSON file per document at
 * <folder>/<scope>/<collection>/<id>.json. Like the real replicator it works on its own thread: shortly
 * after start it pulls every file into the database (the folder's copy wins), then pushes every local
 * document that the folder lacks; while continuous, each later save writes the file and each delete
 * removes it. Listeners hear the status and every pulled and pushed document. A missing folder stops
 * the replicator with an error, as an unreachable gateway would.
 */
public class Replicator {

	/** Couchbase Lite's I/O error code. */
	private static final int IO_ERROR = 12;
	/** Couchbase Lite's unknown-host error code, given when the gateway folder does not exist. */
	private static final int UNKNOWN_HOST = 5002;
	/** Lets listeners added right after start() hear the first pass, as with a real connection. */
	private static final long CONNECT_DELAY_MS = 500;

	private final ReplicatorConfiguration config;
	private final List<ReplicatorChangeListener> changeListeners = new CopyOnWriteArrayList<>();
	private final List<DocumentReplicationListener> documentListeners = new CopyOnWriteArrayList<>();
	private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "replicator");
		thread.setDaemon(true);
		return thread;
	});

	public Replicator(ReplicatorConfiguration config) {
		this.config = config;
	}

	public void start(boolean resetCheckpoint) {
		worker.schedule(this::sync, CONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
	}

	public void addChangeListener(ReplicatorChangeListener listener) {
		changeListeners.add(listener);
	}

	public void addDocumentReplicationListener(DocumentReplicationListener listener) {
		documentListeners.add(listener);
	}

	private void sync() {
		if (!Files.isDirectory(config.endpoint.folder)) {
			status("STOPPED", new CouchbaseLiteException("No gateway folder " + config.endpoint.folder, UNKNOWN_HOST));
			return;
		}
		status("BUSY", null);
		List<ReplicatedDocument> pulled = new ArrayList<>();
		List<ReplicatedDocument> pushed = new ArrayList<>();
		for (Collection collection : config.collections) {
			if (config.continuous) {
				collection.observe((id, content) -> worker.execute(() -> notify(true, List.of(push(collection, id, content)))));
			}
			Set<String> pulledIds = new HashSet<>();
			File[] files = folder(collection).toFile().listFiles((dir, name) -> name.endsWith(".json"));
			if (files == null) {
				files = new File[0];
			}
			Arrays.sort(files);
			for (File file : files) {
				String id = file.getName().substring(0, file.getName().length() - ".json".length());
				pulledIds.add(id);
				CouchbaseLiteException error = null;
				try {
					collection.put(id, Document.MAPPER.readValue(file, new TypeReference<LinkedHashMap<String, Object>>() { }), false);
				} catch (IOException e) {
					error = new CouchbaseLiteException("Cannot read " + file + ": " + e.getMessage(), IO_ERROR);
				}
				pulled.add(new ReplicatedDocument(id, error, EnumSet.noneOf(DocumentFlag.class)));
			}
			for (Map.Entry<String, Map<String, Object>> doc : collection.snapshot()) {
				if (!pulledIds.contains(doc.getKey())) {
					pushed.add(push(collection, doc.getKey(), doc.getValue()));
				}
			}
		}
		notify(false, pulled);
		notify(true, pushed);
		status(config.continuous ? "IDLE" : "STOPPED", null);
	}

	/**
	 * Writes the document's file, or removes it when content is null (a deletion).
	 */
	private ReplicatedDocument push(Collection collection, String id, Map<String, Object> content) {
		Path file = folder(collection).resolve(id + ".json");
		CouchbaseLiteException error = null;
		try {
			if (content == null) {
				Files.deleteIfExists(file);
			} else {
				Files.createDirectories(file.getParent());
				Document.MAPPER.writeValue(file.toFile(), content);
			}
		} catch (IOException e) {
			error = new CouchbaseLiteException("Cannot write " + file + ": " + e.getMessage(), IO_ERROR);
		}
		return new ReplicatedDocument(id, error, content == null ? EnumSet.of(DocumentFlag.DELETED) : EnumSet.noneOf(DocumentFlag.class));
	}

	private Path folder(Collection collection) {
		return config.endpoint.folder.resolve(collection.getScopeName()).resolve(collection.getName());
	}

	private void notify(boolean push, List<ReplicatedDocument> documents) {
		if (!documents.isEmpty()) {
			DocumentReplication replication = new DocumentReplication(push, documents);
			documentListeners.forEach(l -> l.replication(replication));
		}
	}

	private void status(String activityLevel, CouchbaseLiteException error) {
		ReplicatorChange change = new ReplicatorChange(new ReplicatorStatus(activityLevel, error));
		changeListeners.forEach(l -> l.changed(change));
	}
}
