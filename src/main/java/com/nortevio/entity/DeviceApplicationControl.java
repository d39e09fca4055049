/*
 * Holds the on/off switches for the device's application features (timers, music controls, text
 * messaging, teleconferencing and room-to-room communication) together with a nested
 * RoomSensorsSettings object. DeviceSettings carries an instance of it, and Jackson can fill it
 * field by field through the no-argument constructor and setters.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Any JSON property with no matching setter is skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceApplicationControl {
	private boolean timers;
	private boolean musicControls;
	private boolean textMessaging;
	private boolean teleConferencing;
	private boolean roomToRoomCommunication;
	/**
	 * Stays null when the JSON omits it or the no-argument constructor is used, so a reader must
	 * check for null before using it.
	 */
	private RoomSensorsSettings roomSensors;

	/**
	 * Jackson builds this class through this constructor and the setters, because no creator is
	 * annotated.
	 */
	public DeviceApplicationControl() {

	}

	/**
	 * The five booleans come first in the same order as the fields, then the sensor object.
	 * Swapping two boolean arguments still compiles silently.
	 */
	public DeviceApplicationControl(boolean timers, boolean musicControls, boolean textMessaging,
			boolean teleConferencing, boolean roomToRoomCommunication, RoomSensorsSettings roomSensors) {
		super();
		this.timers = timers;
		this.musicControls = musicControls;
		this.textMessaging = textMessaging;
		this.teleConferencing = teleConferencing;
		this.roomToRoomCommunication = roomToRoomCommunication;
		this.roomSensors = roomSensors;
	}

	public boolean isTimers() {
		return timers;
	}

	public void setTimers(boolean timers) {
		this.timers = timers;
	}

	public boolean isMusicControls() {
		return musicControls;
	}

	public void setMusicControls(boolean musicControls) {
		this.musicControls = musicControls;
	}

	public boolean isTextMessaging() {
		return textMessaging;
	}

	public void setTextMessaging(boolean textMessaging) {
		this.textMessaging = textMessaging;
	}

	public boolean isTeleConferencing() {
		return teleConferencing;
	}

	public void setTeleConferencing(boolean teleConferencing) {
		this.teleConferencing = teleConferencing;
	}

	public boolean isRoomToRoomCommunication() {
		return roomToRoomCommunication;
	}

	public void setRoomToRoomCommunication(boolean roomToRoomCommunication) {
		this.roomToRoomCommunication = roomToRoomCommunication;
	}

	public RoomSensorsSettings getRoomSensors() {
		return roomSensors;
	}

	public void setRoomSensors(RoomSensorsSettings roomSensors) {
		this.roomSensors = roomSensors;
	}

}
