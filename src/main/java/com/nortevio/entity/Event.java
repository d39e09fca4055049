/*
 * Records one login or logout as a JSON document with the BaseEntity fields. All four fields are
 * free text, so the kind of event is whatever string the writer puts in eventType.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A login or logout event. userName holds the email and description the display name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Event extends BaseEntity {

	private String description;
	/**
	 * No enum restricts this value, so readers compare it as plain text.
	 */
	private String eventType;
	private String userName;
	private String deviceName;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
}
