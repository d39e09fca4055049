/*
 * Aggregates one device's full configuration: identity, language and version strings; nested
 * objects for date and time, network access, system audio, display and application control; and
 * several flags and strings. It extends BaseEntity. Each nested section is its own object and is
 * replaced whole through its setter, so readers must handle any section being null when the source
 * JSON left it out.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Extra JSON properties are ignored, so data with more fields than this class still deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceSettings extends BaseEntity{
	
  private String deviceName;   
  /**
   * Held as a plain string with no format check, the same as deviceID in CameraConfiguration.
   */
  private String deviceID;   
  private String language;   
  private String osVersion;   
  private String fpgaVersion;   
  /**
   * The nested sections from here through deviceApplicationControl are null until they are set or
   * present in the parsed JSON.
   */
  private DeviceDateTimeSettings dateTimeSetting; 
  private NetworkAccess networkAccess;
  /**
   * A primitive, so the value is false when the JSON omits it.
   */
  private boolean voiceControl;  
  private DeviceSystemAudioSettings systemAudio;   
  /**
   * Kept as a single string, unlike the richer camera data in CameraConfiguration.
   */
  private String deviceRoomCamera;   
  private DeviceDisplaySettings displaySetting;   
  private DeviceApplicationControl deviceApplicationControl;   
  /**
   * A string, so the timeout is never parsed or range-checked here.
   */
  private String virtualTabletTimeout; 
  
  /**
   * The getter is named isDeviceSyncFacility, so bean tools expose it as deviceSyncFacility. It
   * also defaults to false.
   */
  private boolean deviceSyncFacility;
  /**
   * Stored as given, with no email validation.
   */
  private String teleconferenceHostEmailID;

  public boolean isDeviceSyncFacility() {
	return deviceSyncFacility;
}
public void setDeviceSyncFacility(boolean deviceSyncFacility) {
	this.deviceSyncFacility = deviceSyncFacility;
}
public String getDeviceName() {
	return deviceName;
}
public void setDeviceName(String deviceName) {
	this.deviceName = deviceName;
}


public String getDeviceID() {
	return deviceID;
}
public void setDeviceID(String deviceID) {
	this.deviceID = deviceID;
}
public String getLanguage() {
	return language;
}

public void setLanguage(String language) {
	this.language = language;
}
public String getOsVersion() {
	return osVersion;
}
public void setOsVersion(String osVersion) {
	this.osVersion = osVersion;
}
public String getFpgaVersion() {
	return fpgaVersion;
}
public void setFpgaVersion(String fpgaVersion) {
	this.fpgaVersion = fpgaVersion;
}
public DeviceDateTimeSettings getDateTimeSetting() {
	return dateTimeSetting;
}
public void setDateTimeSetting(DeviceDateTimeSettings dateTimeSetting) {
	this.dateTimeSetting = dateTimeSetting;
}
public NetworkAccess getNetworkAccess() {
	return networkAccess;
}
public void setNetworkAccess(NetworkAccess networkAccess) {
	this.networkAccess = networkAccess;
}
public boolean isVoiceControl() {
	return voiceControl;
}
public void setVoiceControl(boolean voiceControl) {
	this.voiceControl = voiceControl;
}
public DeviceSystemAudioSettings getSystemAudio() {
	return systemAudio;
}
public void setSystemAudio(DeviceSystemAudioSettings systemAudio) {
	this.systemAudio = systemAudio;
}

public String getDeviceRoomCamera() {
	return deviceRoomCamera;
}

public void setDeviceRoomCamera(String deviceRoomCamera) {
	this.deviceRoomCamera = deviceRoomCamera;
}
public DeviceDisplaySettings getDisplaySetting() {
	return displaySetting;
}
public void setDisplaySetting(DeviceDisplaySettings displaySetting) {
	this.displaySetting = displaySetting;
}
public DeviceApplicationControl getDeviceApplicationControl() {
	return deviceApplicationControl;
}
public void setDeviceApplicationControl(
		DeviceApplicationControl deviceApplicationControl) {
	this.deviceApplicationControl = deviceApplicationControl;
}
public String getVirtualTabletTimeout() {
	return virtualTabletTimeout;
}
public void setVirtualTabletTimeout(String virtualTabletTimeout) {
	this.virtualTabletTimeout = virtualTabletTimeout;
}
public String getTeleconferenceHostEmailID() {
	return teleconferenceHostEmailID;
}
public void setTeleconferenceHostEmailID(String teleconferenceHostEmailID) {
	this.teleconferenceHostEmailID = teleconferenceHostEmailID;
}

}
