/*
 * Holds device description values as strings plus two lists of detail objects, filled through
 * setters and written by Jackson as one object with two nested arrays. Nothing is computed here:
 * each getter returns what its setter stored, and a field never set stays null.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * NON_NULL makes Jackson drop every field that is still null when writing, so a response that sets
 * only name and osVersion serializes with just those two keys; an empty list is not null and is
 * still written as [].
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AboutResponse {

	private String name;
	private String iotThingName;
	private String osVersion;
	private String fpgaVersion;
	private String releaseVersion;
	private String deviceSlNo;
	private String ethernetMacAddress;
	private String wifiMacAddress;
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIotThingName() {
		return iotThingName;
	}

	public void setIotThingName(String iotThingName) {
		this.iotThingName = iotThingName;
	}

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

	public String getDeviceSlNo() {
		return deviceSlNo;
	}

	public void setDeviceSlNo(String deviceSlNo) {
		this.deviceSlNo = deviceSlNo;
	}

	/**
	 * Declared among the accessors but serialized like the fields above; the setter keeps the
	 * caller's list reference, so later changes to that list show through.
	 */
	private List<StorageDetails> storageDetails;

	public List<StorageDetails> getStorageDetails() {
		return storageDetails;
	}

	public void setStorageDetails(List<StorageDetails> storageDetails) {
		this.storageDetails = storageDetails;
	}

	private List<VersionDetail> versionDetails;
	public List<VersionDetail> getVersionDetails() {
		return versionDetails;
	}

	public void setVersionDetails(List<VersionDetail> versionDetails) {
		this.versionDetails = versionDetails;
	}

	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}

	public String getEthernetMacAddress() {
		return ethernetMacAddress;
	}

	public void setEthernetMacAddress(String ethernetMacAddress) {
		this.ethernetMacAddress = ethernetMacAddress;
	}

	public String getWifiMacAddress() {
		return wifiMacAddress;
	}

	public void setWifiMacAddress(String wifiMacAddress) {
		this.wifiMacAddress = wifiMacAddress;
	}

}
