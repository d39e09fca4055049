/*
 * Pairs a message count with a list of message entries; both are set by the only constructor and
 * can be replaced through setters.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown keys are ignored when reading, and the count is not derived from the list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceToDeviceSMSResponse {

	private int msgCount;

	private List<DeviceSMSList> deviceSMSList;

	public DeviceToDeviceSMSResponse(int msgCount, List<DeviceSMSList> deviceSMSList) {
		this.msgCount = msgCount;
		this.deviceSMSList = deviceSMSList;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public List<DeviceSMSList> getDeviceSMSList() {
		return deviceSMSList;
	}

	public void setDeviceSMSList(List<DeviceSMSList> deviceSMSList) {
		this.deviceSMSList = deviceSMSList;
	}

}
