/*
 * One-field answer holding the conference URL, set only by the constructor.
 */
package com.nortevio.dto;

public class VideoConferenceResponse {

	private String url;

	public VideoConferenceResponse(String url) {
		super();
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
