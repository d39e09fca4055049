/*
 * Holds camera settings for one device, keyed by a device ID string. It covers two cameras, one
 * named fpga and one named room, and gives each an on/off status plus resolution and frame-rate
 * strings. Unlike Camera, the frame rates here are a single string rather than a list. The class
 * extends BaseEntity, and every field is set and read directly with no checks.
 */
package com.nortevio.entity;

public class CameraConfiguration extends BaseEntity {
	/**
	 * Stored exactly as given, including null or empty; nothing here checks its format.
	 */
	private String deviceID;
	/**
	 * A primitive boolean, so a new instance reads false until it is set. The is-prefixed getter
	 * follows the bean convention, so tools map it to a property named fpgaCameraStatus.
	 */
	private boolean fpgaCameraStatus;
	private String fpgaCameraSupportedResolution;
	/**
	 * A single free-form string, not a list or a number, so a value such as "30" is never parsed
	 * or range-checked here.
	 */
	private String fpgaCameraSupportedFps;
	private boolean roomCameraStatus;
	private String roomCameraSupportedResolution;
	private String roomCameraSupportedFps;


	public boolean isFpgaCameraStatus() {
		return fpgaCameraStatus;
	}

	public void setFpgaCameraStatus(boolean fpgaCameraStatus) {
		this.fpgaCameraStatus = fpgaCameraStatus;
	}

	public String getFpgaCameraSupportedResolution() {
		return fpgaCameraSupportedResolution;
	}

	public void setFpgaCameraSupportedResolution(String fpgaCameraSupportedResolution) {
		this.fpgaCameraSupportedResolution = fpgaCameraSupportedResolution;
	}

	public String getFpgaCameraSupportedFps() {
		return fpgaCameraSupportedFps;
	}

	public void setFpgaCameraSupportedFps(String fpgaCameraSupportedFps) {
		this.fpgaCameraSupportedFps = fpgaCameraSupportedFps;
	}

	public boolean isRoomCameraStatus() {
		return roomCameraStatus;
	}

	public void setRoomCameraStatus(boolean roomCameraStatus) {
		this.roomCameraStatus = roomCameraStatus;
	}

	public String getRoomCameraSupportedResolution() {
		return roomCameraSupportedResolution;
	}

	public void setRoomCameraSupportedResolution(String roomCameraSupportedResolution) {
		this.roomCameraSupportedResolution = roomCameraSupportedResolution;
	}

	public String getRoomCameraSupportedFps() {
		return roomCameraSupportedFps;
	}

	public void setRoomCameraSupportedFps(String roomCameraSupportedFps) {
		this.roomCameraSupportedFps = roomCameraSupportedFps;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
}
