package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A null part is left out of the JSON: in a shadow update, "desired": null would delete the whole
 * desired section. Other parts, such as delta, are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class State {

	private Reported reported;
	private Desired desired;

	public Reported getReported() {
		return reported;
	}

	public void setReported(Reported reported) {
		this.reported = reported;
	}

	public Desired getDesired() {
		return desired;
	}

	public void setDesired(Desired desired) {
		this.desired = desired;
	}
}
