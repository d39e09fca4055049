/*
 * Wraps the list of Wi-Fi networks a device scan returned, under the JSON key wifi.
 */
package com.nortevio.entity;

import java.util.List;

public class ScannedWiFi {

	private List<WiFi> wifi;

	public List<WiFi> getWifi() {
		return wifi;
	}

	public void setWifi(List<WiFi> wifi) {
		this.wifi = wifi;
	}
}
