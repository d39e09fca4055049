/*
 * Request body carrying one device contact UUID and two UUID lists, one named for users to assign
 * and one for users to remove; nothing here checks them, so either list may be null or empty, and
 * the two may overlap.
 */
package com.nortevio.dto;

import java.util.List;
import java.util.UUID;

public class AssignContactRequest {
	private UUID deviceContactId;
	private List<UUID> assignUserId;
	private List<UUID> removeUserId;
	public UUID getDeviceContactId() {
		return deviceContactId;
	}
	public void setDeviceContactId(UUID deviceContactId) {
		this.deviceContactId = deviceContactId;
	}
	public List<UUID> getAssignUserId() {
		return assignUserId;
	}
	public void setAssignUserId(List<UUID> assignUserId) {
		this.assignUserId = assignUserId;
	}
	public List<UUID> getRemoveUserId() {
		return removeUserId;
	}
	public void setRemoveUserId(List<UUID> removeUserId) {
		this.removeUserId = removeUserId;
	}
	
}
