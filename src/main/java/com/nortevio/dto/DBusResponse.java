/*
 * Response object combining a status string, login state, a token and two embedded entities,
 * filled by setters and written by Jackson. Flag-like values such as anyUserloggedIn and
 * localVoiceEnabled are kept as strings, so callers compare text rather than booleans.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.nortevio.entity.SpotifyConfiguration;
import com.nortevio.entity.User;

/**
 * Unset fields are left out of the JSON, so a response that sets only the status carries only the
 * status key, with no empty user, token or configuration entries.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DBusResponse {
	private String status;
	private String anyUserloggedIn;

	/**
	 * Holds the entity object itself, so Jackson writes it through that class's own getters and
	 * annotations when it is not null.
	 */
	private User loggedInUserInformation;
	private String token;
	private String localVoiceEnabled;
	private String lastLoggedInTime;
	private String lastLoggedInDeviceName;
	private SpotifyConfiguration spotifyConfiguration;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAnyUserloggedIn() {
		return anyUserloggedIn;
	}

	public void setAnyUserloggedIn(String anyUserloggedIn) {
		this.anyUserloggedIn = anyUserloggedIn;
	}

	public User getLoggedInUserInformation() {
		return loggedInUserInformation;
	}

	public void setLoggedInUserInformation(User loggedInUserInformation) {
		this.loggedInUserInformation = loggedInUserInformation;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLocalVoiceEnabled() {
		return localVoiceEnabled;
	}

	public void setLocalVoiceEnabled(String localVoiceEnabled) {
		this.localVoiceEnabled = localVoiceEnabled;
	}

	public String getLastLoggedInTime() {
		return lastLoggedInTime;
	}

	public void setLastLoggedInTime(String lastLoggedInTime) {
		this.lastLoggedInTime = lastLoggedInTime;
	}

	public String getLastLoggedInDeviceName() {
		return lastLoggedInDeviceName;
	}

	public void setLastLoggedInDeviceName(String lastLoggedInDeviceName) {
		this.lastLoggedInDeviceName = lastLoggedInDeviceName;
	}

	public SpotifyConfiguration getSpotifyConfiguration() {
		return spotifyConfiguration;
	}

	public void setSpotifyConfiguration(SpotifyConfiguration spotifyConfiguration) {
		this.spotifyConfiguration = spotifyConfiguration;
	}
	
}
