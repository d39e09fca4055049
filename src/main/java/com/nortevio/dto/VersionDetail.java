package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One version entry of the update manager's version details. Its shape is set there, so every
 * key is kept as it came and handed on unchanged.
 */
public class VersionDetail {

	/**
	 * Ignored as a field, so field visibility does not write it as a key of its own.
	 */
	@JsonIgnore
	private Map<String, Object> properties = new LinkedHashMap<>();

	@JsonAnyGetter
	public Map<String, Object> getProperties() {
		return properties;
	}

	@JsonAnySetter
	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}
}
