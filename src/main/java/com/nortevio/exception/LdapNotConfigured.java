/*
 * Checked exception that requires a message and, through the four-argument constructor, records no
 * cause, stack trace or suppressed exceptions.
 */
package com.nortevio.exception;

/**
 * LdapNotConfigured
 */
public class LdapNotConfigured extends Exception{
	
	/**
	 * LdapNotConfigured
	 */
	public LdapNotConfigured(String errorMessage) {
		super(errorMessage, null, false, false);
	}

	private static final long serialVersionUID = 1L;

}
