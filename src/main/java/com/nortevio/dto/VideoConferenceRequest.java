/*
 * Request body for starting a video conference with a recipient given by id, email, name and phone
 * number.
 */
package com.nortevio.dto;

import java.util.UUID;

public class VideoConferenceRequest {

	private UUID toId;
	private String email;
	private String name;
	/**
	 * The phone number the invite link is sent to by SMS.
	 */
	private String contact;
	/**
	 * A primitive, so it stays false when the key is absent.
	 */
	private boolean videoEnabled;

	public UUID getToId() {
		return toId;
	}

	public void setToId(UUID toId) {
		this.toId = toId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public boolean isVideoEnabled() {
		return videoEnabled;
	}

	public void setVideoEnabled(boolean videoEnabled) {
		this.videoEnabled = videoEnabled;
	}
}
