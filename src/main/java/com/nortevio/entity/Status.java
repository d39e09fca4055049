/*
 * One timestamped entry in an upgrade job's list of steps, with both values kept as text.
 */
package com.nortevio.entity;

/**
 * One step of an upgrade job, such as "4 FAILED".
 */
public class Status {

	private String timeStamp;
	/**
	 * Free text; nothing here splits it into a step number and a state word.
	 */
	private String statuses;

	/**
	 * Lets Jackson build an empty instance and then fill it through the setters.
	 */
	public Status() {
		super();
	}

	public Status(String timeStamp, String statuses) {
		super();
		this.timeStamp = timeStamp;
		this.statuses = statuses;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getStatuses() {
		return statuses;
	}

	public void setStatuses(String statuses) {
		this.statuses = statuses;
	}
}
