package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One upgrade job. It is keyed by the String jobid (the upgrade commandID), so it is not a
 * BaseEntity, whose id is a UUID.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceUpgradeInfo {

	private String jobid;
	private String starttime;
	private String tenantID;
	private String deviceID;
	private String collectionType;
	private String fromVersion;
	private String toVersion;
	private List<Status> status;

	public DeviceUpgradeInfo() {
		super();
	}

	/**
	 * Parameters follow the field order: job id, start time, tenant, device, collection type, current
	 * version, target version. All are Strings, so swapped arguments still compile.
	 */
	public DeviceUpgradeInfo(String jobid, String starttime, String tenantID, String deviceID,
			String collectionType, String fromVersion, String toVersion) {
		super();
		this.jobid = jobid;
		this.starttime = starttime;
		this.tenantID = tenantID;
		this.deviceID = deviceID;
		this.collectionType = collectionType;
		this.fromVersion = fromVersion;
		this.toVersion = toVersion;
	}

	public String getJobid() {
		return jobid;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getTenantID() {
		return tenantID;
	}

	public void setTenantID(String tenantID) {
		this.tenantID = tenantID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getCollectionType() {
		return collectionType;
	}

	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}

	public String getFromVersion() {
		return fromVersion;
	}

	public void setFromVersion(String fromVersion) {
		this.fromVersion = fromVersion;
	}

	public String getToVersion() {
		return toVersion;
	}

	public void setToVersion(String toVersion) {
		this.toVersion = toVersion;
	}

	public List<Status> getStatus() {
		return status;
	}

	public void setStatus(List<Status> status) {
		this.status = status;
	}
}
