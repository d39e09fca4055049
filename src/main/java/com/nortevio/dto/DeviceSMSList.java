/*
 * One mutable SMS entry with sender, recipient, text and time, filled through the setters.
 */
package com.nortevio.dto;

public class DeviceSMSList {

	private String from;
	private String to;
	private String content;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
