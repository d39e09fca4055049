package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The room temperature alert of the room sensor settings. Its shape is set by the device UI,
 * so every key is kept as it came and written back unchanged.
 */
public class RoomTemperatureAlert {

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
