/*
 * Pairs a sensor-enabled flag with a room sensor settings object. The flag starts false and the
 * object starts null, and they are set separately, so nothing here keeps the two consistent with
 * each other.
 */
package com.nortevio.entity;

public class DeviceSensorResponse {
	private boolean sensorEnabled;
	private RoomSensorsSettings roomSensorsSettings;

	public boolean isSensorEnabled() {
		return sensorEnabled;
	}

	public void setSensorEnabled(boolean sensorEnabled) {
		this.sensorEnabled = sensorEnabled;
	}

	public RoomSensorsSettings getRoomSensorsSettings() {
		return roomSensorsSettings;
	}

	public void setRoomSensorsSettings(RoomSensorsSettings roomSensorsSettings) {
		this.roomSensorsSettings = roomSensorsSettings;
	}
}
