/*
 * Request naming a target UUID, a call type string and an int call status, built empty and filled
 * by setters, or given all three at once.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeviceCallRequest {
	private UUID toId;

	private String callType;
	private int callStatus;

	public DeviceCallRequest(UUID toId, String callType, int callStatus) {
		this.toId = toId;
		this.callType = callType;
		this.callStatus = callStatus;
	}

	public DeviceCallRequest() {

	}

	public UUID getToId() {
		return toId;
	}

	public void setToId(UUID toId) {
		this.toId = toId;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public int getCallStatus() {
		return callStatus;
	}

	/**
	 * Takes a byte that widens into the int field, so a status outside -128 to 127 can be stored
	 * only through the constructor.
	 */
	public void setCallStatus(byte callStatus) {
		this.callStatus = callStatus;
	}

}
