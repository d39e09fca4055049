/*
 * Ethernet change read from JSON, with a status string in addition to the link fields. Unknown
 * keys are ignored, and no MAC address is carried.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nortevio.entity.Statics;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EthernetUpdateRequest {

	private String status;
	private boolean connected;
	private String connectionType;
	private Statics statics;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public Statics getStatics() {
		return statics;
	}

	public void setStatics(Statics statics) {
		this.statics = statics;
	}
}
