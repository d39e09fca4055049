/*
 * Request body for a password change: the user name, the new password and a retyped copy, filled
 * through the setters. This class does not compare the two passwords.
 */
package com.nortevio.dto;

public class ChangePassword {

	private String userName;
	private String password;
	private String retypePassword;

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

	public String getRetypePassword() {
		return retypePassword;
	}

	public void setRetypePassword(String retypePassword) {
		this.retypePassword = retypePassword;
	}
}
