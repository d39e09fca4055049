package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

/**
 * The declared field names are selected as query columns, so they must equal the JSON names and
 * no static field may be added. Unknown keys, such as the role superAdmin that getAllUser adds to
 * its rows, are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User extends BaseEntity {

	private String email;
	private String password;
	private String firstName;
	private String lastName;
	private String name;
	private String phoneNumber;
	/**
	 * The id of the user's role document.
	 */
	private String userType;
	private String status;
	private String profileImageData;
	/**
	 * Filled from the role name by the user queries, which select it under this alias.
	 */
	private String roleName;
	private boolean ldapUser;
	private boolean firstLogin;
	private boolean voiceEnrolled;
	private UserPreference userPreference;
	private List<UUID> assignContactIds;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProfileImageData() {
		return profileImageData;
	}

	public void setProfileImageData(String profileImageData) {
		this.profileImageData = profileImageData;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public boolean isLdapUser() {
		return ldapUser;
	}

	public void setLdapUser(boolean ldapUser) {
		this.ldapUser = ldapUser;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public boolean isVoiceEnrolled() {
		return voiceEnrolled;
	}

	public void setVoiceEnrolled(boolean voiceEnrolled) {
		this.voiceEnrolled = voiceEnrolled;
	}

	public UserPreference getUserPreference() {
		return userPreference;
	}

	public void setUserPreference(UserPreference userPreference) {
		this.userPreference = userPreference;
	}

	public List<UUID> getAssignContactIds() {
		return assignContactIds;
	}

	public void setAssignContactIds(List<UUID> assignContactIds) {
		this.assignContactIds = assignContactIds;
	}
}
