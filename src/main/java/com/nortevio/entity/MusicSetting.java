/*
 * Mutable bean holding music playback settings: a default volume, an equalizer preset name, two
 * on/off enhancement switches, and bass, mid and treble levels. Volume and the tone levels are
 * stored as strings, and nothing here parses them or checks a range.
 */
package com.nortevio.entity;

public class MusicSetting {

	private String defaultMusicVolume;
	private String eqPreset;
	/**
	 * The two enhancement flags are primitives, so an absent value reads as false rather than
	 * null.
	 */
	private boolean bassEnhancement;
	private boolean stereoEnhancement;
	private String bass;
	private String mid;
	private String treble;

	/**
	 * Leaves every string null and both flags false, so the object can be built empty and filled
	 * through setters.
	 */
	public MusicSetting() {
		super();
	}

	/**
	 * Sets all seven fields in declaration order; several neighbouring parameters share a type, so
	 * a swapped argument still compiles and only shows up as wrong settings.
	 */
	public MusicSetting(String defaultMusicVolume, String eqPreset,
			boolean bassEnhancement, boolean stereoEnhancement, String bass,
			String mid, String treble) {
		super();
		this.defaultMusicVolume = defaultMusicVolume;
		this.eqPreset = eqPreset;
		this.bassEnhancement = bassEnhancement;
		this.stereoEnhancement = stereoEnhancement;
		this.bass = bass;
		this.mid = mid;
		this.treble = treble;
	}

	public String getDefaultMusicVolume() {
		return defaultMusicVolume;
	}

	public void setDefaultMusicVolume(String defaultMusicVolume) {
		this.defaultMusicVolume = defaultMusicVolume;
	}

	public String getEqPreset() {
		return eqPreset;
	}

	public void setEqPreset(String eqPreset) {
		this.eqPreset = eqPreset;
	}

	public boolean isBassEnhancement() {
		return bassEnhancement;
	}

	public void setBassEnhancement(boolean bassEnhancement) {
		this.bassEnhancement = bassEnhancement;
	}

	public boolean isStereoEnhancement() {
		return stereoEnhancement;
	}

	public void setStereoEnhancement(boolean stereoEnhancement) {
		this.stereoEnhancement = stereoEnhancement;
	}

	public String getBass() {
		return bass;
	}

	public void setBass(String bass) {
		this.bass = bass;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getTreble() {
		return treble;
	}

	public void setTreble(String treble) {
		this.treble = treble;
	}

}
