/*
 * Checked exception that requires a message and, through the four-argument constructor, records no
 * cause, stack trace or suppressed exceptions.
 */
package com.nortevio.exception;

/**
 * UpgradeException
 */
public class UpgradeException extends Exception {

	/**
	 * UpgradeException
	 */
	public UpgradeException(String errorMessage) {
		super(errorMessage, null, false, false);
	}

	private static final long serialVersionUID = 1L;

}
