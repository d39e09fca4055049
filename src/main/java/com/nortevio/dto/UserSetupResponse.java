/*
 * Holds a device voice control flag and a device room camera string, created empty for Jackson or
 * with both values at once; with the empty constructor the flag stays false and the camera null.
 */
package com.nortevio.dto;

public class UserSetupResponse {
	private boolean deviceVoiceControl;
	private String deviceRoomCamera;

	public UserSetupResponse() {

	}

	public UserSetupResponse(boolean deviceVoiceControl, String deviceRoomCamera) {

		this.deviceVoiceControl = deviceVoiceControl;
		this.deviceRoomCamera = deviceRoomCamera;
	}

	public boolean isDeviceVoiceControl() {
		return deviceVoiceControl;
	}

	public void setDeviceVoiceControl(boolean deviceVoiceControl) {
		this.deviceVoiceControl = deviceVoiceControl;
	}

	public String getDeviceRoomCamera() {
		return deviceRoomCamera;
	}

	public void setDeviceRoomCamera(String deviceRoomCamera) {
		this.deviceRoomCamera = deviceRoomCamera;
	}

}
