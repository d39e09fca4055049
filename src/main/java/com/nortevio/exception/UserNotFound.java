/*
 * Checked exception needing a message; the four-argument constructor leaves out the cause, stack
 * trace and suppressed exceptions.
 */
package com.nortevio.exception;

/**
 * UserNotFound
 */
public class UserNotFound extends Exception {

	/**
	 * UserNotFound
	 */
	public UserNotFound(String errorMessage) {
		super(errorMessage, null, false, false);
	}

	private static final long serialVersionUID = 1L;
}
