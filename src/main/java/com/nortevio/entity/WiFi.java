/*
 * Describes one Wi-Fi network as a device sees it: SSID, security type, password, connection
 * state, hardware address and optional fixed addressing. Scanned networks and networks entered by
 * hand share this shape and are told apart by manaulWiFi.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped on read rather than failing it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WiFi {

	private String ssID;
	private String securityType;
	/**
	 * Stored encrypted with EncryptionUtil.
	 */
	private String password;
	private String connectionType;
	private String status;
	private String macAddress;
	/**
	 * A primitive, so an entry without this key reads as not connected.
	 */
	private boolean connected;
	/**
	 * Spelled so in the JSON too; true for an entry added by hand.
	 */
	private boolean manaulWiFi;
	/**
	 * Same Statics shape that Ethernet uses; null when no fixed addressing is given.
	 */
	private Statics statics;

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public boolean isManaulWiFi() {
		return manaulWiFi;
	}

	public void setManaulWiFi(boolean manaulWiFi) {
		this.manaulWiFi = manaulWiFi;
	}

	public Statics getStatics() {
		return statics;
	}

	public void setStatics(Statics statics) {
		this.statics = statics;
	}
}
