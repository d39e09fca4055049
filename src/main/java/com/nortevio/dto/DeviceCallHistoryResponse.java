/*
 * Wraps a count and a list of call entries; no no-argument constructor is declared, so instances
 * are built through the two-argument one.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON keys are skipped on reading instead of raising an error. msgCount is stored on its
 * own, so nothing here keeps it equal to the list size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceCallHistoryResponse {

	private int msgCount;
	private List<DeviceCallList> deviceCallLists;

	public DeviceCallHistoryResponse(int msgCount, List<DeviceCallList> deviceCallLists) {
		this.msgCount = msgCount;
		this.deviceCallLists = deviceCallLists;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public List<DeviceCallList> getDeviceCallLists() {
		return deviceCallLists;
	}

	public void setDeviceCallLists(List<DeviceCallList> deviceCallLists) {
		this.deviceCallLists = deviceCallLists;
	}
}
