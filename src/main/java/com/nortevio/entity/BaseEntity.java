package com.nortevio.entity;

import java.util.UUID;

/**
 * Fields shared by the stored documents. The declared field names are also the query columns of
 * User (getFiledsByClassName), so each equals its JSON name and no static field may be added.
 * Dates are the strings DateUtils.currentDateAndTime() returns.
 */
public class BaseEntity {

	private UUID id;
	private String collectionType;
	private String tenantID;
	private String createdBy;
	private String createdDate;
	private String updatedBy;
	private String updatedDate;

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getCollectionType() {
		return collectionType;
	}

	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}

	public String getTenantID() {
		return tenantID;
	}

	public void setTenantID(String tenantID) {
		this.tenantID = tenantID;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
}
