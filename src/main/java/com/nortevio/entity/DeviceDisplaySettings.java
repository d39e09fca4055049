/*
 * Groups a device's picture settings: a nested VideoFailOver object plus seven adjustment values,
 * all mapped to and from JSON by property name. The adjustments are Strings, so they carry
 * whatever text the writer sent, and no numeric range is enforced here.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped on read rather than failing it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceDisplaySettings {

	/**
	 * Serialized as a nested JSON object through VideoFailOver's own mapping, and left null when
	 * the key is absent.
	 */
	private VideoFailOver videoFailOver;
	private String brightness;
	private String contrast;
	private String saturation;
	private String sharpness;
	private String hue;
	private String zoom;
	private String rotation;

	/**
	 * Lets Jackson build an empty instance and then fill it through the setters.
	 */
	public DeviceDisplaySettings() {
		super();
	}

	/**
	 * The seven values are unchecked Strings in the order brightness, contrast, saturation,
	 * sharpness, hue, zoom, rotation, so a misordered call still compiles.
	 */
	public DeviceDisplaySettings(VideoFailOver videoFailOver, String brightness, String contrast,
			String saturation, String sharpness, String hue, String zoom, String rotation) {
		super();
		// Each argument is assigned as given, with no check, so a null argument leaves that
		// setting null.
		this.videoFailOver = videoFailOver;
		this.brightness = brightness;
		this.contrast = contrast;
		this.saturation = saturation;
		this.sharpness = sharpness;
		this.hue = hue;
		this.zoom = zoom;
		this.rotation = rotation;
	}

	public VideoFailOver getVideoFailOver() {
		return videoFailOver;
	}

	public void setVideoFailOver(VideoFailOver videoFailOver) {
		this.videoFailOver = videoFailOver;
	}

	public String getBrightness() {
		return brightness;
	}

	public void setBrightness(String brightness) {
		this.brightness = brightness;
	}

	public String getContrast() {
		return contrast;
	}

	public void setContrast(String contrast) {
		this.contrast = contrast;
	}

	public String getSaturation() {
		return saturation;
	}

	public void setSaturation(String saturation) {
		this.saturation = saturation;
	}

	public String getSharpness() {
		return sharpness;
	}

	public void setSharpness(String sharpness) {
		this.sharpness = sharpness;
	}

	public String getHue() {
		return hue;
	}

	public void setHue(String hue) {
		this.hue = hue;
	}

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	public String getRotation() {
		return rotation;
	}

	public void setRotation(String rotation) {
		this.rotation = rotation;
	}
}
