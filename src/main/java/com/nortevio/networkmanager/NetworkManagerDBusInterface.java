/*
 * Remote D-Bus interface for modem, Wi-Fi and Ethernet information and configuration; every method
 * returns a String, and the three request methods also take one.
 */
package com.nortevio.networkmanager;

import org.freedesktop.dbus.interfaces.DBusInterface;

/**
 * NetworkManagerDBusInterface
 */
public interface NetworkManagerDBusInterface extends DBusInterface{

	String extractModemInfo();
	
	String getScannedWifiNetworks();
	
	String wifiExtractInfo();
	
	String ethernetExtractInfo();
	
	String ethernetConfigRequest(String info);
	
	String wifiConfigRequest(String info);
	
	String updateNetworkPreference(String info);
	

}
