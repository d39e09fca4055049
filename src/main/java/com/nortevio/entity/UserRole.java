/*
 * Maps one row of a user-and-role query to the user's profile, audit values and the role's id and
 * name. It does not extend BaseEntity, so it has no id of its own, and the role is identified by
 * roleId. Jackson fills it through the setters by property name, and the two booleans default to
 * false when a row lacks them.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

/**
 * One row of the user and role join. The row also carries every other user field and the role
 * permissions, createdBy and createdAt; those keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRole {

	/**
	 * Each field name must match the key in the row, since Jackson maps by property name and a
	 * differing key is ignored and leaves the field null.
	 */
	private String email;
	private String firstName;
	private String lastName;
	private String phoneNumber;
	/**
	 * The audit values are plain text, so the dates keep whatever format the row held.
	 */
	private String createdBy;
	private String createdDate;
	private String updatedBy;
	private String updatedDate;
	/**
	 * User status as text; no set of allowed values is enforced here.
	 */
	private String status;
	/**
	 * The joined role's display name, while roleId below identifies the role.
	 */
	private String roleName;
	/**
	 * Primitives, so a row without these keys reads both as false.
	 */
	private boolean voiceEnrolled;
	private boolean firstLogin;
	/**
	 * A UUID, so a row whose roleId text is not a valid UUID fails to map instead of storing the
	 * raw text.
	 */
	private UUID roleId;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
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

	public UUID getRoleId() {
		return roleId;
	}

	public void setRoleId(UUID roleId) {
		this.roleId = roleId;
	}
}
