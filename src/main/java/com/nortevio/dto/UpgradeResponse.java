/*
 * Describes an upgrade result with a latest version, size, error message and command id, all
 * strings, filled either by setters or all at once by the four-argument constructor.
 */
package com.nortevio.dto;

public class UpgradeResponse {

	private String latestVersion;

	private String errorMessage;
	private String commandID;

	private String size;

	public UpgradeResponse() {

	}

	/**
	 * Parameters come in the order version, size, error message, command id, unlike the field
	 * order, so new UpgradeResponse("2", "10MB", null, "c1") sets size to "10MB" and commandID to
	 * "c1".
	 */
	public UpgradeResponse(String latest_version, String size, String error_message, String command_id) {
		this.latestVersion = latest_version;
		this.errorMessage = error_message;
		this.commandID = command_id;
		this.size = size;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getCommandID() {
		return commandID;
	}

	public void setCommandID(String commandID) {
		this.commandID = commandID;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

}
