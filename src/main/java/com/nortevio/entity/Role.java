package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Role documents come only through replication, so their other keys (superAdmin, permissions,
 * createdAt) are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Role extends BaseEntity {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
