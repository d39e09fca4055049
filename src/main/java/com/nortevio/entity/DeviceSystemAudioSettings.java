/*
 * Holds the system audio defaults: the device and system volumes, a maximum volume limit, and the
 * alert sounds for timers and notifications. All five are strings, filled either through the
 * five-argument constructor or through the no-argument constructor and setters. No volume is
 * compared with the limit here.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON properties with no matching field are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceSystemAudioSettings {
	
	/**
	 * The volumes are strings, so "80" and "loud" are equally accepted; any numeric meaning is
	 * left to whatever reads them.
	 */
	private String defaultVolumeOfDevice ;
	private String defaultVolumeOfSystem  ;
	private String maxVolumeLimit  ;
	private String alertSoundForTimer  ;
	private String alertSoundForNotification  ;
	
	/**
	 * Leaves all five fields null so that Jackson can fill them through the setters.
	 */
	public DeviceSystemAudioSettings() {
		
	}
	
	/**
	 * The arguments follow the field order. Because all five are strings, swapping two of them
	 * compiles silently and stores the wrong setting.
	 */
	public DeviceSystemAudioSettings(String defaultVolumeOfDevice,
			String defaultVolumeOfSystem, String maxVolumeLimit,
			String alertSoundForTimer, String alertSoundForNotification) {
		super();
		this.defaultVolumeOfDevice = defaultVolumeOfDevice;
		this.defaultVolumeOfSystem = defaultVolumeOfSystem;
		this.maxVolumeLimit = maxVolumeLimit;
		this.alertSoundForTimer = alertSoundForTimer;
		this.alertSoundForNotification = alertSoundForNotification;
	}

	public String getDefaultVolumeOfDevice() {
		return defaultVolumeOfDevice;
	}
	
	public void setDefaultVolumeOfDevice(String defaultVolumeOfDevice) {
		this.defaultVolumeOfDevice = defaultVolumeOfDevice;
	}
	
	public String getDefaultVolumeOfSystem() {
		return defaultVolumeOfSystem;
	}
	
	public void setDefaultVolumeOfSystem(String defaultVolumeOfSystem) {
		this.defaultVolumeOfSystem = defaultVolumeOfSystem;
	}
	
	public String getMaxVolumeLimit() {
		return maxVolumeLimit;
	}
	
	public void setMaxVolumeLimit(String maxVolumeLimit) {
		this.maxVolumeLimit = maxVolumeLimit;
	}
	
	public String getAlertSoundForTimer() {
		return alertSoundForTimer;
	}
	
	public void setAlertSoundForTimer(String alertSoundForTimer) {
		this.alertSoundForTimer = alertSoundForTimer;
	}
	
	public String getAlertSoundForNotification() {
		return alertSoundForNotification;
	}
	
	public void setAlertSoundForNotification(String alertSoundForNotification) {
		this.alertSoundForNotification = alertSoundForNotification;
	}
	

}
