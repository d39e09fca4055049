/*
 * Ethernet state read from JSON: whether the link is connected, the connection type, the static
 * settings and the MAC address. Because unknown keys are ignored, extra keys in the input do not
 * make reading fail.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nortevio.entity.Statics;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EthernetExtractInfoRequest {

	/**
	 * Stays false when the key is absent.
	 */
	private boolean connected;
	private String connectionType;
	private Statics statics;
	private String macAddress;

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

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
}
