/*
 * Holds two strings that start empty rather than null, so a body missing either key still leaves
 * its getter returning a non-null value unless null is set explicitly.
 */
package com.nortevio.dto;

public class PrefCardRequest {

	private String surgeon = "";
	private String cardname = "";

	public String getSurgeon() {
		return surgeon;
	}

	public void setSurgeon(String surgeon) {
		this.surgeon = surgeon;
	}

	public String getCardname() {
		return cardname;
	}

	public void setCardname(String cardname) {
		this.cardname = cardname;
	}

}
