/*
 * Describes one notification delivered to a device: sender, recipient, NotificationType, title,
 * description and read flag. The notification service finds entries by id or type, sets read on
 * them in place and removes them in place.
 */
package com.nortevio.entity;

import java.util.UUID;

public class Notifications {

	/**
	 * Matched by readNotificationFromUnread when a single notification is marked read.
	 */
	private UUID id;
	/**
	 * Sender id; clearing the SMS notifications of one sender compares against this value.
	 */
	private UUID fromId;
	/**
	 * The recipient, whose document createNotification looks up and appends to.
	 */
	private UUID toId;
	/**
	 * Decides which clear or read call of the notification service affects this entry, such as
	 * SMS, CALL or FOTA.
	 */
	private NotificationType type;
	private String timeStamp;
	private String title;
	private String description;
	private boolean read;
	/**
	 * The JSON key is device, taken from isDevice()/setDevice().
	 */
	private boolean isDevice;

	/**
	 * Lets Jackson build an empty instance and then fill it through the setters.
	 */
	public Notifications() {
		super();
	}

	/**
	 * The last flag tells whether the sender is a device ("{deviceName}" title) rather than a user
	 * ("{userName}").
	 */
	public Notifications(UUID id, UUID fromId, UUID toId, NotificationType type, String timeStamp,
			String title, String description, boolean read, boolean isDevice) {
		super();
		// All arguments are stored as given, with no check, so null ids or type stay null.
		this.id = id;
		this.fromId = fromId;
		this.toId = toId;
		this.type = type;
		this.timeStamp = timeStamp;
		this.title = title;
		this.description = description;
		this.read = read;
		this.isDevice = isDevice;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public UUID getFromId() {
		return fromId;
	}

	public void setFromId(UUID fromId) {
		this.fromId = fromId;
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

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isDevice() {
		return isDevice;
	}

	public void setDevice(boolean isDevice) {
		this.isDevice = isDevice;
	}
}
