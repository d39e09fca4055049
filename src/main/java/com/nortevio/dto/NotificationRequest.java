/*
 * Request carrying a target UUID, a NotificationType value and a free-text description; because of
 * NON_NULL, a request whose description was never set is written without that key.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.nortevio.entity.NotificationType;

import java.util.UUID;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class NotificationRequest {
	private UUID toId;
	private NotificationType type;
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public UUID getToId() {
		return toId;
	}

	public void setToId(UUID toId) {
		this.toId = toId;
	}

	public NotificationType getType() {
		return type;
	}

	public void setType(NotificationType type) {
		this.type = type;
	}

}
