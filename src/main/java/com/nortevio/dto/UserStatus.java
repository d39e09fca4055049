/*
 * Request body pairing a user's email with the new status to give that user.
 */
package com.nortevio.dto;

public class UserStatus {

	private String emailId;
	/**
	 * "Active" or "Inactive".
	 */
	private String status;

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
