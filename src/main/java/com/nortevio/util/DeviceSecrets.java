package com.nortevio.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory copy of the device's cloud secret (see SecretsUtil), shared across threads.
 */
public class DeviceSecrets {

	public static final Map<String, String> hashMap = new ConcurrentHashMap<>();

	private DeviceSecrets() {
	}

	/**
	 * A null value clears the key.
	 */
	public static void storeSecretValues(String key, String value) {
		if (value == null) {
			hashMap.remove(key);
		} else {
			hashMap.put(key, value);
		}
	}

	public static String getSecretValue(String key) {
		return hashMap.get(key);
	}
}
