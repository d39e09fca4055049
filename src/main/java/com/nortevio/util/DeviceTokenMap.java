package com.nortevio.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory tokens shared by the HTTP, D-Bus and scheduler threads; key "deviceLoggedInUserToken"
 * holds the token of the user logged in on the device itself.
 */
public class DeviceTokenMap {

	private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

	private DeviceTokenMap() {
	}

	public static Map<String, String> getMapInstance() {
		return TOKENS;
	}

	public static String getToken(String key) {
		return TOKENS.get(key);
	}

	/**
	 * A null value clears the key.
	 */
	public static void setToken(String key, String value) {
		if (value == null) {
			TOKENS.remove(key);
		} else {
			TOKENS.put(key, value);
		}
	}
}
