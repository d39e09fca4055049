/*
 * Records one text message from a device to a user, with the same fields as the device-to-device
 * record except that the message id is free text.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

/**
 * Unknown JSON keys are skipped on read rather than failing it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceToUsersSMSDetails extends BaseEntity {

	/**
	 * The SNS message id, so a String, unlike DeviceToDeviceSMSDetails.msgId.
	 */
	private String msgId;
	private UUID fromId;
	private UUID toId;
	private String content;
	/**
	 * Text in whatever format the writer used; nothing here parses or checks it.
	 */
	private String timeStamp;
	/**
	 * A primitive, so a message read without this key counts as unread.
	 */
	private boolean read;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
