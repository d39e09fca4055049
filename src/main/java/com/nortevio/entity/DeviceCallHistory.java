/*
 * Describes one call between two parties, identified by sender and receiver UUIDs, as a JSON
 * document that also carries the BaseEntity fields. Because status and read are primitives, a
 * document missing either key reads back as 0 (a missed call) and false.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

/**
 * Unknown JSON keys are skipped on read rather than failing it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceCallHistory extends BaseEntity {

	private UUID fromId;
	private UUID toId;
	/**
	 * 0 means a missed call.
	 */
	private int status;
	/**
	 * deviceToDevice, deviceToUser or userToUser.
	 */
	private String type;
	private String timeStamp;
	private boolean read;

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
