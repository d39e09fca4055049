package com.nortevio.util;

import java.util.UUID;

/**
 * Id generation for new documents.
 */
public class GenUUIDUtils {

	private GenUUIDUtils() {
	}

	public static UUID getRandomUUID() {
		return UUID.randomUUID();
	}
}
