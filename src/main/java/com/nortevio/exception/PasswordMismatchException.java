/*
 * Checked exception carrying no data; only the implicit no-argument constructor exists.
 */
package com.nortevio.exception;

/**
 * PasswordMismatchException
 */
public class PasswordMismatchException extends Exception {

	private static final long serialVersionUID = 3L;


}
