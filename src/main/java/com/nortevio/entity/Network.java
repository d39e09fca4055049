/*
 * Carries one network-configuration command for a device: a command ID and name, the target
 * device, preferred and fallback network names, wired and wireless settings, and a list of
 * manually added Wi-Fi entries. It is built empty and filled field by field through setters. The
 * getters return the stored references as they are, including the manual Wi-Fi list.
 */
package com.nortevio.entity;

import java.util.List;
import java.util.UUID;

public class Network {

    /**
     * Identifies the command; nothing here generates it, so it stays null until set.
     */
    private UUID commandID;
    private String command;
    private String deviceID;
    private String prefferedNetwork;
    private String fallbackNetwork;
    private Ethernet ethernetConfig;
    private WiFi wifiConfig;
    private List<ManualWiFi> manualWifi;
    private String collectionType;
    private String tenantID;

    public Network() {
    }

    public UUID getCommandID() {
        return commandID;
    }

    public void setCommandID(UUID commandID) {
        this.commandID = commandID;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getPrefferedNetwork() {
        return prefferedNetwork;
    }

    public void setPrefferedNetwork(String prefferedNetwork) {
        this.prefferedNetwork = prefferedNetwork;
    }

    public String getFallbackNetwork() {
        return fallbackNetwork;
    }

    public void setFallbackNetwork(String fallbackNetwork) {
        this.fallbackNetwork = fallbackNetwork;
    }

    public Ethernet getEthernetConfig() {
        return ethernetConfig;
    }

    public void setEthernetConfig(Ethernet ethernetConfig) {
        this.ethernetConfig = ethernetConfig;
    }

    public WiFi getWifiConfig() {
        return wifiConfig;
    }

    public void setWifiConfig(WiFi wifiConfig) {
        this.wifiConfig = wifiConfig;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    /**
     * Ignores the tenantID field and returns the JVM-wide system property named tenantID, so every
     * Network in the process reports the same tenant, and null if the property is unset.
     */
    public String getTenantID() {
        return System.getProperty("tenantID");
    }

    public List<ManualWiFi> getManualWifi() {
        return manualWifi;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object.
     */
    public void setManualWifi(List<ManualWiFi> manualWifi) {
        this.manualWifi = manualWifi;
    }

}
