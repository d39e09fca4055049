// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.List;

/**
 * Per-collection replication settings; the channels are kept, not used for filtering.
 */
public class CollectionConfiguration {

	private List<String> channels;

	public CollectionConfiguration setChannels(List<String> channels) {
		this.channels = channels;
		return this;
	}
}
