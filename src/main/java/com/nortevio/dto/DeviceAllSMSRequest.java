/*
 * Request holding a string target id and a boolean flag named isDevice.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeviceAllSMSRequest {
	private String toId;
	private boolean isDevice;

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	/**
	 * Jackson maps this getter and setDevice to the JSON key device, not isDevice.
	 */
	public boolean isDevice() {
		return isDevice;
	}

	public void setDevice(boolean isDevice) {
		this.isDevice = isDevice;
	}
}
