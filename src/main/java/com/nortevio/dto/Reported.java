/*
 * Plain holder for OS and FPGA version strings, a fotaStatus string and a last-updated string, all
 * kept as text with no parsing or checks.
 */
package com.nortevio.dto;

public class Reported {
	private String osVersion;
	private String fpgaVersion;
	private String fotaStatus;
	private String lastUpdated;

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getFpgaVersion() {
		return fpgaVersion;
	}

	public void setFpgaVersion(String fpgaVersion) {
		this.fpgaVersion = fpgaVersion;
	}

	public String getFotaStatus() {
		return fotaStatus;
	}

	public void setFotaStatus(String fotaStatus) {
		this.fotaStatus = fotaStatus;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
}
