/*
 * One Wi-Fi network found by a scan, with its SSID and security type. Unknown keys are ignored
 * when reading.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScannedWifiResponse {

	private String ssID;
	private String securityType;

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
}
