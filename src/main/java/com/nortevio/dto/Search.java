package com.nortevio.dto;

import java.util.Map;

public class Search {

	private String type;
	/**
	 * Property name to required value; every pair must match.
	 */
	private Map<String, String> conditions;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, String> getConditions() {
		return conditions;
	}

	public void setConditions(Map<String, String> conditions) {
		this.conditions = conditions;
	}
}
