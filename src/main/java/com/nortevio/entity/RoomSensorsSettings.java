/*
 * Room sensor settings: an on/off switch, a sensor-alert switch, a room-temperature display value,
 * a smoke alert value, and nested humidity and temperature alert objects.
 */
package com.nortevio.entity;

public class RoomSensorsSettings {

	private boolean enabled;
	private boolean alertForSensor;
	/**
	 * The display and smoke alert values are strings, not flags, so their allowed values are not
	 * fixed here.
	 */
	private String displayRoomTemp;
	private String alertForSmoke;
	/**
	 * Nested alert objects are stored by reference and may be null.
	 */
	private HumidityAlert humidityAlert;
	private RoomTemperatureAlert roomTemperatureAlert;

	public RoomSensorsSettings() {
		super();
	}

	/**
	 * Sets only the two flags; the display, smoke and nested alert fields stay null until their
	 * setters are called.
	 */
	public RoomSensorsSettings(boolean enabled, boolean alertForSensor) {
		this.enabled = enabled;
		this.alertForSensor = alertForSensor;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isAlertForSensor() {
		return alertForSensor;
	}

	public void setAlertForSensor(boolean alertForSensor) {
		this.alertForSensor = alertForSensor;
	}

	public String getDisplayRoomTemp() {
		return displayRoomTemp;
	}

	public void setDisplayRoomTemp(String displayRoomTemp) {
		this.displayRoomTemp = displayRoomTemp;
	}

	public String getAlertForSmoke() {
		return alertForSmoke;
	}

	public void setAlertForSmoke(String alertForSmoke) {
		this.alertForSmoke = alertForSmoke;
	}

	public HumidityAlert getHumidityAlert() {
		return humidityAlert;
	}

	public void setHumidityAlert(HumidityAlert humidityAlert) {
		this.humidityAlert = humidityAlert;
	}

	public RoomTemperatureAlert getRoomTemperatureAlert() {
		return roomTemperatureAlert;
	}

	public void setRoomTemperatureAlert(
			RoomTemperatureAlert roomTemperatureAlert) {
		this.roomTemperatureAlert = roomTemperatureAlert;
	}

}
