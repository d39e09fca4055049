/*
 * Stores one flight recorder event: a text key, the surgery it belongs to and a list of Metadata
 * pairs, alongside the BaseEntity fields.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

/**
 * A flight recorder event. Keys the program does not use are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlightRecorder extends BaseEntity {

	private String key;
	private UUID surgeryId;
	/**
	 * A list, not a map, so two entries with the same key are both kept.
	 */
	private List<Metadata> metadata;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public UUID getSurgeryId() {
		return surgeryId;
	}

	public void setSurgeryId(UUID surgeryId) {
		this.surgeryId = surgeryId;
	}

	public List<Metadata> getMetadata() {
		return metadata;
	}

	public void setMetadata(List<Metadata> metadata) {
		this.metadata = metadata;
	}
}
