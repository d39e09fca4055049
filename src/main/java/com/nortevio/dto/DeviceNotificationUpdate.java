/*
 * Carries four int counters, set together through the four-argument constructor or one by one
 * through setters after the empty constructor.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * NON_NULL has no effect on the int fields, which are never null, so all four counters are always
 * written, zeros included; an object from the empty constructor serializes as four zeros.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeviceNotificationUpdate {
	private int notificationCount;
	private int smsCount;
	private int callCount;
	private int settingCount;

	public DeviceNotificationUpdate() {

	}

	public DeviceNotificationUpdate(int notificationCount, int smsCount, int callCount, int settingCount) {
		this.notificationCount = notificationCount;
		this.smsCount = smsCount;
		this.callCount = callCount;
		this.settingCount = settingCount;
	}

	public int getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}

	public int getSmsCount() {
		return smsCount;
	}

	public void setSmsCount(int smsCount) {
		this.smsCount = smsCount;
	}

	public int getCallCount() {
		return callCount;
	}

	public void setCallCount(int callCount) {
		this.callCount = callCount;
	}

	public int getSettingCount() {
		return settingCount;
	}

	public void setSettingCount(int settingCount) {
		this.settingCount = settingCount;
	}
}
