/*
 * Holds a device's date and time preferences as a JSON-mapped value object; unlike the classes
 * built on BaseEntity it has no id or audit fields of its own.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceDateTimeSettings {

	/**
	 * A primitive, so JSON without this key reads back as false.
	 */
	private boolean automaticDateTime;
	/**
	 * No check is made on the zone or format strings here; they are stored and returned exactly as
	 * given.
	 */
	private String timeZone;
	private String timeFormat;
	private String dateFormat;

	/**
	 * The no-argument constructor lets Jackson create the object before filling it through the
	 * setters.
	 */
	public DeviceDateTimeSettings() {
		super();
	}

	/**
	 * Arguments go automatic flag, zone id, time format ("12" or "24"), date format.
	 */
	public DeviceDateTimeSettings(boolean automaticDateTime, String timeZone, String timeFormat,
			String dateFormat) {
		super();
		this.automaticDateTime = automaticDateTime;
		this.timeZone = timeZone;
		this.timeFormat = timeFormat;
		this.dateFormat = dateFormat;
	}

	public boolean isAutomaticDateTime() {
		return automaticDateTime;
	}

	public void setAutomaticDateTime(boolean automaticDateTime) {
		this.automaticDateTime = automaticDateTime;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
}
