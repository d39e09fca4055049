/*
 * The logged-in user's profile as returned to the client: email, names, phone, audit fields,
 * status, two flags and the Role. It has no password field, so this body never carries
 * credentials.
 */
package com.nortevio.dto;

import com.nortevio.entity.Role;

/**
 * The logged-in user with their role. Not Spring Security's UserDetails.
 */
public class UserDetails {

	/**
	 * Login tokens carry the user's email as their subject.
	 */
	private String email;
	private String name;
	private String firstName;
	private String lastName;
	private String phoneNumber;
	private String createdBy;
	/**
	 * The created and updated dates are plain strings and are not parsed here.
	 */
	private String createdDate;
	private String updatedBy;
	private String updatedDate;
	/**
	 * Compared against "Inactive", ignoring case, when a token is made.
	 */
	private String status;
	/**
	 * A primitive, so it reads false when the JSON lacks it.
	 */
	private boolean voiceEnrolled;
	/**
	 * A primitive, so it reads false when the JSON lacks it.
	 */
	private boolean firstLogin;
	private Role role;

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

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isVoiceEnrolled() {
		return voiceEnrolled;
	}

	public void setVoiceEnrolled(boolean voiceEnrolled) {
		this.voiceEnrolled = voiceEnrolled;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}
}
