/*
 * Record of a sync: an id, the tenant and collection type, the source device, a last-updated value
 * and the synced file types, each a plain string with a getter and setter.
 */
package com.nortevio.entity;

public class SensorySyncInfo {

	private String id;
	/**
	 * Unlike in Network, the tenant ID here is an ordinary field, written and read through its own
	 * accessors.
	 */
	private String tenantID;
	private String collectionType;
	private String fromDevice;
	/**
	 * The last-updated time and the file types are kept as raw strings; no date or list format is
	 * parsed here.
	 */
	private String lastUpdated;
	private String syncFileTypes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTenantID() {
		return tenantID;
	}

	public void setTenantID(String tenantID) {
		this.tenantID = tenantID;
	}

	public String getCollectionType() {
		return collectionType;
	}

	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}

	public String getFromDevice() {
		return fromDevice;
	}

	public void setFromDevice(String fromDevice) {
		this.fromDevice = fromDevice;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public String getSyncFileTypes() {
		return syncFileTypes;
	}

	public void setSyncFileTypes(String syncFileTypes) {
		this.syncFileTypes = syncFileTypes;
	}

}
