/*
 * One notification as returned to the client. It is set only by the constructor. Because of
 * NON_NULL, any null field, such as a missing fromId, is left out of the JSON.
 */
package com.nortevio.dto;

import com.nortevio.entity.NotificationType;

import java.util.UUID;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One notification as the launcher lists it; the title keeps its "{deviceName}" or "{userName}"
 * template for the launcher to fill in.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NotificationResponse {
	private UUID id;
	private UUID fromId;
	private NotificationType type;
	/**
	 * Kept as a String, unlike the epoch-millisecond longs of the call and SMS lists.
	 */
	private String timeStamp;
	private String title;
	private String description;
	/**
	 * A primitive, so "read" is always written, even when it is false.
	 */
	private boolean read;

	public NotificationResponse(UUID id, UUID fromId, NotificationType type, String timeStamp, String title,
			String description, boolean read) {
		super();
		this.id = id;
		this.fromId = fromId;
		this.type = type;
		this.timeStamp = timeStamp;
		this.title = title;
		this.description = description;
		this.read = read;
	}

	public UUID getId() {
		return id;
	}

	public UUID getFromId() {
		return fromId;
	}

	public NotificationType getType() {
		return type;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public boolean isRead() {
		return read;
	}
}
