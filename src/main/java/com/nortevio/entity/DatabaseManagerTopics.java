/*
 * Lists the message topics as slash-separated strings, several of them in request and response
 * pairs. For example, CHKFORUSBUPDTSRQST maps to "checkforusbupdate/request" and
 * CHKFORUSBUPDTSRSPNS to "checkforusbupdate/response". The @JsonValue getter makes Jackson write
 * the topic string instead of the constant name.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonValue;

public enum DatabaseManagerTopics {
	
	STARTENROLLMENT("start/enrollment"),
	ENROLLMENTSTATUS("enrollment/status"),
	EXTRACTNETWORKINFORMATION("device/extractNetworkInformation"),
	CURRENTNETWORKINFORMATION("device/currentNetworkInformation"),
	ETHERNETCONFIGREQUEST("device/ethernetConfigRequest"),
	WIFINETWORKADDREQUEST("device/wifiNetworkAddRequest"),
	UPDATEETHERNETCONFIGSTATUS("device/updateEthernetConfigStatus"),
	WIFINETWORKADDRESPONSE("device/wifiNetworkAddResponse"),
	UPGRADEREQUEST("update/request"),
	UPGRADEFEEDBACK("update/feedback"),
	CHKFORUSBUPDTSRQST("checkforusbupdate/request"),
	CHKFORUSBUPDTSRSPNS("checkforusbupdate/response"),
	UPGRADESTATUS("update/status"),
	PREFERENCENOTIFICATION("preference/set"),
	LOGINTOKEN("login/token"),
	VIDEOCOMMAND("conferencing/command"),
	LAUNCHERNOTIFICATION("launcher/notification");

	private String topic;

	/**
	 * A constant declared without an argument would use this constructor and keep a null topic, so
	 * it would serialize as null.
	 */
	private DatabaseManagerTopics(){};
	
	private DatabaseManagerTopics(String topic) {
		this.topic = topic;
	}

	@JsonValue
	public String getTopic() {
		return topic;
	}
}
