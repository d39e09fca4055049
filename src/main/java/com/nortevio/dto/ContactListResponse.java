package com.nortevio.dto;

import java.util.UUID;

/**
 * Written only with field visibility, so the field names are the JSON keys and there are no
 * accessors.
 */
public class ContactListResponse {

	private UUID id;
	private String name;
	private String firstName;
	private String lastName;
	private String title;
	private String emailId;
	private String mobile;
	private String status;
	private String ldapUser;

	public ContactListResponse(UUID id, String name, String firstName, String lastName,
			String title, String emailId, String mobile, String status, String ldapUser) {
		super();
		this.id = id;
		this.name = name;
		this.firstName = firstName;
		this.lastName = lastName;
		this.title = title;
		this.emailId = emailId;
		this.mobile = mobile;
		this.status = status;
		this.ldapUser = ldapUser;
	}
}
