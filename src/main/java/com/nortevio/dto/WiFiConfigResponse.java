/*
 * The result of a Wi-Fi configuration or status query: a status code and status, the network's
 * SSID and security type, the connection type, the MAC address, the connected flag and the static
 * settings. Unknown keys are ignored.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nortevio.entity.Statics;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WiFiConfigResponse {

	/**
	 * "300" means the password was refused.
	 */
	private String statusCode;
	private String status;
	private String ssID;
	private String securityType;
	private String connectionType;
	private String macAddress;
	/**
	 * Stays false when the key is absent.
	 */
	private boolean connected;
	/**
	 * Takes the same Statics type as the Ethernet request bodies.
	 */
	private Statics statics;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSsID() {
		return ssID;
	}

	public void setSsID(String ssID) {
		this.ssID = ssID;
	}

	public String getSecurityType() {
		return securityType;
	}

	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public Statics getStatics() {
		return statics;
	}

	public void setStatics(Statics statics) {
		this.statics = statics;
	}
}
