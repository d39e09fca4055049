/*
 * Request body for sending an SMS from this device to another device.
 */
package com.nortevio.dto;

public class DeviceToDeviceSMSRequest {

	/**
	 * The recipient device id as a UUID string.
	 */
	private String toDeviceId;
	private String smsBody;

	public String getToDeviceId() {
		return toDeviceId;
	}

	public void setToDeviceId(String toDeviceId) {
		this.toDeviceId = toDeviceId;
	}

	public String getSmsBody() {
		return smsBody;
	}

	public void setSmsBody(String smsBody) {
		this.smsBody = smsBody;
	}
}
