/*
 * Holds a primary and a secondary video failover value, both strings.
 */
package com.nortevio.entity;

public class VideoFailOver {

	private String videoFailOverPrimary;
	private String videoFailOverSecondary;

	/**
	 * Leaves both values null.
	 */
	public VideoFailOver() {
		super();
	}

	/**
	 * Primary comes first, then secondary; both are strings, so swapping them compiles without
	 * error.
	 */
	public VideoFailOver(String videoFailOverPrimary,
			String videoFailOverSecondary) {
		super();
		this.videoFailOverPrimary = videoFailOverPrimary;
		this.videoFailOverSecondary = videoFailOverSecondary;
	}

	public String getVideoFailOverPrimary() {
		return videoFailOverPrimary;
	}

	public void setVideoFailOverPrimary(String videoFailOverPrimary) {
		this.videoFailOverPrimary = videoFailOverPrimary;
	}

	public String getVideoFailOverSecondary() {
		return videoFailOverSecondary;
	}

	public void setVideoFailOverSecondary(String videoFailOverSecondary) {
		this.videoFailOverSecondary = videoFailOverSecondary;
	}

}
