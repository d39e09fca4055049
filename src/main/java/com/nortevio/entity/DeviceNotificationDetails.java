/*
 * Keeps all the notifications addressed to one device in a single document, so any change to one
 * notification rewrites the whole list.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

/**
 * The notifications of one device, found by its deviceID.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceNotificationDetails extends BaseEntity {

	private UUID deviceID;
	/**
	 * Changed in place by the notification service with add and removeIf, so the list set here
	 * must be mutable.
	 */
	private List<Notifications> notificationList;

	public UUID getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(UUID deviceID) {
		this.deviceID = deviceID;
	}

	public List<Notifications> getNotificationList() {
		return notificationList;
	}

	public void setNotificationList(List<Notifications> notificationList) {
		this.notificationList = notificationList;
	}
}
