/*
 * One mutable entry of a message list sent to the UI. The id is a String rather than a UUID.
 */
package com.nortevio.dto;

public class DeviceAllSMSList {

	private String id;
	private String name;
	/**
	 * Epoch milliseconds, so that lists sort by it.
	 */
	private long timeStamp;
	private String content;
	/**
	 * Jackson writes this as "read" through isRead().
	 */
	private boolean read;
	/**
	 * The JSON key is device, taken from isDevice()/setDevice().
	 */
	private boolean isDevice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
