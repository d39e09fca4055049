/*
 * Request carrying a sending device UUID, a target user UUID, a contact number string and the
 * message body. NON_NULL drops unset fields when this object is written, and none of the four is
 * checked here, so any of them may be null after reading.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SendSMSRequest {

	private UUID fromDeviceId;
	private UUID toUserId;
	private String userContactNumber;
	private String msgBody;

	public UUID getFromDeviceId() {
		return fromDeviceId;
	}

	public void setFromDeviceId(UUID fromDeviceId) {
		this.fromDeviceId = fromDeviceId;
	}

	public UUID getToUserId() {
		return toUserId;
	}

	public void setToUserId(UUID toUserId) {
		this.toUserId = toUserId;
	}

	public String getUserContactNumber() {
		return userContactNumber;
	}

	public void setUserContactNumber(String userContactNumber) {
		this.userContactNumber = userContactNumber;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

}
