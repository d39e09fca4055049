/*
 * Names the three kinds of contact, each with a readable label. Because of @JsonValue, Jackson
 * writes the label, for example "Facility Contact", instead of the constant name FACILITY.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ContactType {
	
	    USERCONTACT("User Contact"), FACILITY("Facility Contact"), EXTERNALHOSPITAL("External Hospital Contact");

	    private String contactTypeName;

	    private ContactType(String contactTypeName) {
	        this.contactTypeName = contactTypeName;
	    }
	    
	    @JsonValue
	    public String getContactTypeName() {
	        return contactTypeName;
	    }
	}
