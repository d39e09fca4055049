/*
 * Notification kinds that Jackson writes as their wire names, so FOTA appears as systemUpdate in
 * JSON.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonValue;

public enum NotificationType {
	SMS("sms"), CALL("call"), FOTA("systemUpdate");
	private String type;

	private NotificationType(String type) {
		this.type = type;
	}

	@JsonValue
	public String getNotificationName() {
		return type;
	}
}
