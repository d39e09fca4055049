/*
 * Three on/off switches for user features: timers, room temperature and music controls.
 */
package com.nortevio.entity;

public class UserFeature {

	private boolean timers;
	private boolean roomTemperature;
	private boolean musicControls;

	/**
	 * Leaves every flag false.
	 */
	public UserFeature() {
		super();
	}

	/**
	 * Flags are taken in field order; all three are boolean, so a swapped argument compiles
	 * without error.
	 */
	public UserFeature(boolean timers, boolean roomTemperature,
			boolean musicControls) {
		super();
		this.timers = timers;
		this.roomTemperature = roomTemperature;
		this.musicControls = musicControls;
	}

	public boolean isTimers() {
		return timers;
	}

	public void setTimers(boolean timers) {
		this.timers = timers;
	}

	public boolean isRoomTemperature() {
		return roomTemperature;
	}

	public void setRoomTemperature(boolean roomTemperature) {
		this.roomTemperature = roomTemperature;
	}

	public boolean isMusicControls() {
		return musicControls;
	}

	public void setMusicControls(boolean musicControls) {
		this.musicControls = musicControls;
	}

}
