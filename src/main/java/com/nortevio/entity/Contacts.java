/*
 * A stored contact document. From BaseEntity it gets the id, collection type, tenant and audit
 * fields, and it adds the person's details, a contact type and a device-contact flag. Unknown keys
 * in stored or received JSON are ignored, so extra keys do not stop reading.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Contacts extends BaseEntity {

	private String firstName;
	private String lastName;
	/**
	 * Held apart from firstName and lastName. Nothing in this class builds it from them.
	 */
	private String name;
	private String title;
	private String emailId;
	private String mobile;
	private String status;
	/**
	 * Kept as a String ("true"/"false"), unlike User.ldapUser.
	 */
	private String ldapUser;
	private ContactType contactType;
	/**
	 * A primitive, so it stays false when it is not set.
	 */
	private boolean deviceContact;

	/**
	 * The no-argument constructor Jackson uses to build instances when reading.
	 */
	public Contacts() {
		super();
	}

	/**
	 * Arguments go first name, last name, title, email, mobile, status, LDAP flag, all Strings, so a
	 * misordered call still compiles.
	 */
	public Contacts(String firstName, String lastName, String title, String emailId, String mobile,
			String status, String ldapUser) {
		// This constructor leaves name and contactType null and deviceContact false, so those must
		// be set afterwards when needed.
		super();
		this.firstName = firstName;
		this.lastName = lastName;
		this.title = title;
		this.emailId = emailId;
		this.mobile = mobile;
		this.status = status;
		this.ldapUser = ldapUser;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLdapUser() {
		return ldapUser;
	}

	public void setLdapUser(String ldapUser) {
		this.ldapUser = ldapUser;
	}

	public ContactType getContactType() {
		return contactType;
	}

	public void setContactType(ContactType contactType) {
		this.contactType = contactType;
	}

	public boolean isDeviceContact() {
		return deviceContact;
	}

	public void setDeviceContact(boolean deviceContact) {
		this.deviceContact = deviceContact;
	}
}
