/*
 * Holds Spotify account login values and the tokens issued for that account, read and written as
 * JSON through the getters and setters.
 */
package com.nortevio.entity;

public class SpotifyConfiguration {

	private String userName;
	/**
	 * Stored encrypted with EncryptionUtil; readers decrypt it.
	 */
	private String password;
	/**
	 * Both tokens are kept as plain Strings; nothing here tracks when they expire.
	 */
	private String accessToken;
	private String refreshToken;

	/**
	 * Lets Jackson build an empty instance and then fill it through the setters.
	 */
	public SpotifyConfiguration() {
		super();
	}

	/**
	 * Argument order is user name, password, access token, refresh token.
	 */
	public SpotifyConfiguration(String userName, String password, String accessToken,
			String refreshToken) {
		super();
		// The password argument is stored as given, so callers must pass it already encrypted for
		// the field to hold encrypted text.
		this.userName = userName;
		this.password = password;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
