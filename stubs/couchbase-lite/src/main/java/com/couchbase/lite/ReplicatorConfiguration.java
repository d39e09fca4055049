// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;

/**
 * What to replicate and where. Type, auto-purge, collection settings and authenticator are kept only.
 */
public class ReplicatorConfiguration {

	final URLEndpoint endpoint;
	final List<Collection> collections = new ArrayList<>();
	private CollectionConfiguration collectionConfiguration;
	private ReplicatorType type;
	boolean continuous;
	private boolean autoPurge;
	private BasicAuthenticator authenticator;

	public ReplicatorConfiguration(URLEndpoint endpoint) {
		this.endpoint = endpoint;
	}

	public ReplicatorConfiguration addCollections(java.util.Collection<Collection> added, CollectionConfiguration config) {
		collections.addAll(added);
		// Each later addCollections call overwrites this single stored configuration, whereas
		// Couchbase Lite keeps a configuration for each collection.
		this.collectionConfiguration = config;
		return this;
	}

	public ReplicatorConfiguration setType(ReplicatorType type) {
		this.type = type;
		return this;
	}

	public ReplicatorConfiguration setContinuous(boolean continuous) {
		this.continuous = continuous;
		return this;
	}

	public ReplicatorConfiguration setAutoPurgeEnabled(boolean autoPurge) {
		this.autoPurge = autoPurge;
		return this;
	}

	public ReplicatorConfiguration setAuthenticator(BasicAuthenticator authenticator) {
		this.authenticator = authenticator;
		return this;
	}
}
