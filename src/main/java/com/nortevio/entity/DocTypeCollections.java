/*
 * Maps each document collection to the collection name string that Jackson writes through
 * @JsonValue. Most names are the constant name in camel case plus "Collection", but some differ.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonValue;

public enum DocTypeCollections {
	
    TENANTCOLLECTION("tenantCollection"),ROLECOLLECTION("roleCollection"), USERCOLLECTION("userCollection"), FIRMWAREREPO("firmwareRepoCollection"),
    /**
     * DEVICEUPGRADECOLLECTION serializes as "deviceUpgradeInfoCollection" and FIRMWAREREPO as
     * "firmwareRepoCollection", so a name cannot be derived from the constant name alone.
     */
    NETWORKCOLLECTION("networkCollection"), CONTACTSCOLLECTION("contactsCollection"), DEVICEUPGRADECOLLECTION("deviceUpgradeInfoCollection"),
    /**
     * SENSORYSYNCINFO maps to "sensorySyncCollection", with no "Info" in the string.
     */
    FLIGHTRECORDERCOLLECTION("flightRecorderCollection"), SENSORYSYNCINFO("sensorySyncCollection"),EVENTCOLLECTION("eventCollection"),
    THIRDPARTYCONFIGURATIONCOLLECTION("thirdPartyConfigurationCollection"),DEVICESETTINGS("deviceSettingsCollection"),
	DEVICETODEVICESMS("deviceToDeviceSMSCollection"),DEVICETOUSERSMS("deviceToUserSMSCollection"),DEVICENOTIFICATION("deviceNotificationCollection"), DEVICECALLHISTORY("deviceCallHistoryCollection");

    private String collectionType;

    private DocTypeCollections(String collectionType) {
        this.collectionType = collectionType;
    }

    @JsonValue
    public String getCollectionType() {
        return collectionType;
    }
}
