/*
 * A read-only pairing of an id and a name with an assigned flag, set once by the constructor and
 * only read through getters.
 */
package com.nortevio.dto;

import java.util.UUID;

public class AssignUserResponse {

	private UUID id;
	private String name;
	/**
	 * The JSON key is assign, taken from isAssign().
	 */
	private boolean isAssign;

	public AssignUserResponse(UUID id, String name, boolean isAssign) {
		super();
		this.id = id;
		this.name = name;
		this.isAssign = isAssign;
	}

	public UUID getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isAssign() {
		return isAssign;
	}
}
