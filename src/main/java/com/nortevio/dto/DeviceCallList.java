/*
 * One mutable entry of a call list sent to the UI, with the caller, the callee, the call status
 * and a read flag.
 */
package com.nortevio.dto;

public class DeviceCallList {

	private String from;
	private String to;
	/**
	 * OUTGOING, INCOMMING or MISSEDCALL.
	 */
	private String status;
	private String type;
	/**
	 * Jackson writes this as "read" through isRead(). It stays false when it is not set.
	 */
	private boolean read;
	/**
	 * Epoch milliseconds, so that lists sort by it.
	 */
	private long timeStamp;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
