/*
 * Groups Zoom, Spotify and pref card settings for one device under a BaseEntity, together with
 * that device's ID; Jackson skips unknown JSON properties when reading it.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdpartyConfiguration extends BaseEntity {

	/**
	 * Each nested configuration may be null when absent from the input, and the getters return it
	 * unchanged, so readers need to check before use.
	 */
	private ZoomConfiguration zoomConfiguration;
	private SpotifyConfiguration spotifyConfiguration;
	private PrefCardConfiguration prefCardConfiguration;
	/**
	 * The device this configuration belongs to, as a plain string with no format check.
	 */
	private String deviceId;
	
	public ZoomConfiguration getZoomConfiguration() {
		return zoomConfiguration;
	}

	public void setZoomConfiguration(ZoomConfiguration zoomConfiguration) {
		this.zoomConfiguration = zoomConfiguration;
	}

	public SpotifyConfiguration getSpotifyConfiguration() {
		return spotifyConfiguration;
	}

	public void setSpotifyConfiguration(
			SpotifyConfiguration spotifyConfiguration) {
		this.spotifyConfiguration = spotifyConfiguration;
	}

	public PrefCardConfiguration getPrefCardConfiguration() {
		return prefCardConfiguration;
	}

	public void setPrefCardConfiguration(
			PrefCardConfiguration prefCardConfiguration) {
		this.prefCardConfiguration = prefCardConfiguration;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

}
