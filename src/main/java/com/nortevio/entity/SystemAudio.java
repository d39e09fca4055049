/*
 * Holds the device and system default volumes and the alert sounds for timers and notifications,
 * all as strings.
 */
package com.nortevio.entity;

public class SystemAudio {

	/**
	 * Volumes are strings, so no numeric range is checked here.
	 */
	private String defaultVolumeOfDevice;
	private String defaultVolumeOfSystem;
	private String alertSoundForTimer;
	private String alertSoundForNotification;
	
	/**
	 * Leaves all four fields null so they can be filled through setters.
	 */
	public SystemAudio() {
		super();
	}

	/**
	 * Parameters run device volume, system volume, timer sound, notification sound; all are
	 * strings, so passing them out of order still compiles and only shows up as wrong settings.
	 */
	public SystemAudio(String defaultVolumeOfDevice,
			String defaultVolumeOfSystem, String alertSoundForTimer,
			String alertSoundForNotification) {
		super();
		this.defaultVolumeOfDevice = defaultVolumeOfDevice;
		this.defaultVolumeOfSystem = defaultVolumeOfSystem;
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
