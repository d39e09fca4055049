/*
 * Holds the music equalizer and enhancement settings. The preset, the bass, mid and treble levels
 * and the volume limit are kept as strings, and the two enhancement switches are booleans. Each
 * value is stored exactly as given.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are dropped rather than causing a deserialization error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceMusicAudioSettings {
	private String eqPreset  ;
	private boolean bassEnhancement ;
	private boolean stereoEnhancement  ;
	/**
	 * Bass, mid and treble are strings, not numbers, so no parsing or range check happens here; a
	 * value like "abc" is kept as is.
	 */
	private String bass ;
	private String mid   ;
	private String treble  ;
	/**
	 * Also a string, and it is not compared against any other volume setting in this class.
	 */
	private String musicVolumeLimit  ;

	public DeviceMusicAudioSettings() {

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


	public String getMusicVolumeLimit() {
		return musicVolumeLimit;
	}


	
	public void setMusicVolumeLimit(String musicVolumeLimit) {
		this.musicVolumeLimit = musicVolumeLimit;
	}





}
