/*
 * Carries both the inputs and the result of a preference-card lookup. With NON_NULL, unset strings
 * are left out of the JSON, so a failed lookup shows errorMessage and a successful one shows url.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrefCardResponse {

	private String auth;
	private String facilityId;
	private String surgeonIds;
	private String cardId;
	private String url;
	private String errorMessage;
	/**
	 * Starts true: getPrefCardUrl runs its lookup only while it stays true, and each failed
	 * step sets it false with an errorMessage.
	 */
	private boolean status = true;

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}

	public String getSurgeonIds() {
		return surgeonIds;
	}

	public void setSurgeonIds(String surgeonIds) {
		this.surgeonIds = surgeonIds;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Jackson writes this as "status". Because it is a primitive, it is always present in the
	 * JSON.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
