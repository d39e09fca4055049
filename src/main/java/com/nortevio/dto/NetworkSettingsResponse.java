/*
 * Holds two network strings, which Jackson exposes under the keys prefferedNetwork and
 * fallbackNetwork, taken from the getter names.
 */
package com.nortevio.dto;

public class NetworkSettingsResponse {
	private String prefferedNetwork;
	private String fallbackNetwork;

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

}
