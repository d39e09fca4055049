/*
 * Checked exception offering only a no-argument constructor; callers cannot attach a message.
 */
package com.nortevio.exception;

/**
 * EmailAlreadyExists
 */
public class EmailAlreadyExists extends Exception {

	private static final long serialVersionUID = 1L;

}
