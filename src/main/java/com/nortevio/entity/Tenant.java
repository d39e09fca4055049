/*
 * A tenant record that extends BaseEntity with a name, a cloud bucket name and a list of
 * entitlements.
 */
package com.nortevio.entity;

import java.util.List;

public class Tenant extends BaseEntity {

	private String tenantName;
	private String cloudBucket;
	private List<Entitlement> entitlement;

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getCloudBucket() {
		return cloudBucket;
	}

	public void setCloudBucket(String cloudBucket) {
		this.cloudBucket = cloudBucket;
	}

	public List<Entitlement> getEntitlement() {
		return entitlement;
	}

	/**
	 * Keeps the caller's list reference, so changes made to that list after the call are seen
	 * here.
	 */
	public void setEntitlement(List<Entitlement> entitlement) {
		this.entitlement = entitlement;
	}

}
