/*
 * Holds six on/off notification choices, one banner flag and one sound flag for each of three
 * kinds of communication: text messages, teleconferences and room-to-room connections. The object
 * is built either empty, with all six flags false, or through the six-argument constructor, and is
 * then changed one flag at a time through the setters. No flag depends on another, so a sound can
 * be enabled while its banner is off.
 */
package com.nortevio.entity;

public class CommunicationNotiAlert {

	private boolean alertForTextMsgBanner;
	private boolean alertForTeleconferenceBanner ;
	private boolean alertForRoomToRoomConnectionBanner ;
	private boolean alertForTextMsgSound ;
	private boolean alertForTeleconferenceSound ;
	private boolean alertForRoomToRoomConnectionSound ;

	/**
	 * Leaves all six flags at their default of false. This lets a caller, such as a JSON mapper,
	 * create the object first and fill it through the setters.
	 */
	public CommunicationNotiAlert() {
		
	}
	/**
	 * The arguments come in a fixed order: the three banner flags for text, teleconference and
	 * room-to-room, then the three sound flags in the same order. Because all six are booleans,
	 * swapping two arguments still compiles but sets the wrong flag.
	 */
	public CommunicationNotiAlert(boolean alertForTextMsgBanner,
			boolean alertForTeleconferenceBanner,
			boolean alertForRoomToRoomConnectionBanner,
			boolean alertForTextMsgSound,
			boolean alertForTeleconferenceSound,
			boolean alertForRoomToRoomConnectionSound) {
		// Calls Object's constructor, which does nothing beyond what the compiler would already
		// insert.
		super();
		this.alertForTextMsgBanner = alertForTextMsgBanner;
		this.alertForTeleconferenceBanner = alertForTeleconferenceBanner;
		this.alertForRoomToRoomConnectionBanner = alertForRoomToRoomConnectionBanner;
		this.alertForTextMsgSound = alertForTextMsgSound;
		this.alertForTeleconferenceSound = alertForTeleconferenceSound;
		this.alertForRoomToRoomConnectionSound = alertForRoomToRoomConnectionSound;
	}
	public boolean isAlertForTextMsgBanner() {
		return alertForTextMsgBanner;
	}
	public void setAlertForTextMsgBanner(boolean alertForTextMsgBanner) {
		this.alertForTextMsgBanner = alertForTextMsgBanner;
	}
	public boolean isAlertForTeleconferenceBanner() {
		return alertForTeleconferenceBanner;
	}
	public void setAlertForTeleconferenceBanner(boolean alertForTeleconferenceBanner) {
		this.alertForTeleconferenceBanner = alertForTeleconferenceBanner;
	}
	public boolean isAlertForRoomToRoomConnectionBanner() {
		return alertForRoomToRoomConnectionBanner;
	}
	public void setAlertForRoomToRoomConnectionBanner(
			boolean alertForRoomToRoomConnectionBanner) {
		this.alertForRoomToRoomConnectionBanner = alertForRoomToRoomConnectionBanner;
	}
	public boolean isAlertForTextMsgSound() {
		return alertForTextMsgSound;
	}
	public void setAlertForTextMsgSound(boolean alertForTextMsgSound) {
		this.alertForTextMsgSound = alertForTextMsgSound;
	}
	public boolean isAlertForTeleconferenceSound() {
		return alertForTeleconferenceSound;
	}
	public void setAlertForTeleconferenceSound(boolean alertForTeleconferenceSound) {
		this.alertForTeleconferenceSound = alertForTeleconferenceSound;
	}
	public boolean isAlertForRoomToRoomConnectionSound() {
		return alertForRoomToRoomConnectionSound;
	}
	public void setAlertForRoomToRoomConnectionSound(
			boolean alertForRoomToRoomConnectionSound) {
		this.alertForRoomToRoomConnectionSound = alertForRoomToRoomConnectionSound;
	}
	
	
}
