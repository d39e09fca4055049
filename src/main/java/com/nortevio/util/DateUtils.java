package com.nortevio.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Date and time text as the stored documents carry it.
 */
public class DateUtils {

	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

	private DateUtils() {
	}

	/**
	 * @return the current local date and time as "dd-MM-yyyy HH:mm:ss"
	 */
	public static String currentDateAndTime() {
		return LocalDateTime.now().format(FORMAT);
	}
}
