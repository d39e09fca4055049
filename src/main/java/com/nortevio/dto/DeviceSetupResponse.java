/*
 * Holds device setup values: a name, language, voice control flag, room camera and virtual tablet
 * timeout, all strings except the boolean flag.
 */
package com.nortevio.dto;

public class DeviceSetupResponse {
	private String deviceName;
	private String language;
	private boolean voiceControl;
	private String roomCamera;
	private String virtualTabletTimeout;

	/**
	 * Leaves every string null and voiceControl false, so Jackson can create the object and fill
	 * it through setters.
	 */
	public DeviceSetupResponse() {

	}

	/**
	 * Arguments follow field order; roomCamera and virtualTabletTimeout are both strings, so a
	 * call that swaps them still compiles and stores each value in the other's field.
	 */
	public DeviceSetupResponse(String deviceName, String language, boolean voiceControl, String roomCamera,
			String virtualTabletTimeout) {
		this.deviceName = deviceName;
		this.language = language;
		this.voiceControl = voiceControl;
		this.roomCamera = roomCamera;
		this.virtualTabletTimeout = virtualTabletTimeout;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isVoiceControl() {
		return voiceControl;
	}

	public void setVoiceControl(boolean voiceControl) {
		this.voiceControl = voiceControl;
	}

	public String getRoomCamera() {
		return roomCamera;
	}

	public void setRoomCamera(String roomCamera) {
		this.roomCamera = roomCamera;
	}

	public String getVirtualTabletTimeout() {
		return virtualTabletTimeout;
	}

	public void setVirtualTabletTimeout(String virtualTabletTimeout) {
		this.virtualTabletTimeout = virtualTabletTimeout;
	}

}
