package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The deviceConfig shadow document. The service's metadata, version and timestamp keys are
 * ignored when reading, so an update sends only the state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceShadow {

	private State state;

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}
}
