/*
 * Plain holder for two version strings, an update flag and a last-updated string, with no logic
 * beyond getters and setters.
 */
package com.nortevio.dto;

public class Desired {
	private String osVersion;
	private String fpgaVersion;
	private boolean isUpdateAvailable;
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
	/**
	 * Jackson takes the property name updateAvailable from this is-getter and setUpdateAvailable,
	 * not isUpdateAvailable from the field.
	 */
	public boolean isUpdateAvailable() {
		return isUpdateAvailable;
	}
	public void setUpdateAvailable(boolean isUpdateAvailable) {
		this.isUpdateAvailable = isUpdateAvailable;
	}
	public String getLastUpdated() {
		return lastUpdated;
	}
	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	private String lastUpdated;
}
