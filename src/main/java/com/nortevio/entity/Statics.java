/*
 * Holds fixed addressing for a network link, all as text: address, netmask, gateway and two DNS
 * servers. Both Ethernet and WiFi embed it as their statics field.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped on read rather than failing it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Statics {

	/**
	 * Stored as text with no format check, so a malformed address is only noticed by whatever
	 * applies it.
	 */
	private String ipAddress;
	private String netmask;
	private String gateway;
	private String primaryDns;
	private String secondaryDns;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getPrimaryDns() {
		return primaryDns;
	}

	public void setPrimaryDns(String primaryDns) {
		this.primaryDns = primaryDns;
	}

	public String getSecondaryDns() {
		return secondaryDns;
	}

	public void setSecondaryDns(String secondaryDns) {
		this.secondaryDns = secondaryDns;
	}
}
