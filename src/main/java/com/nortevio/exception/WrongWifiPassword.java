/*
 * Checked exception with no message or cause, created only through the implicit constructor.
 */
package com.nortevio.exception;

/**
 * WrongWifiPassword
 */
public class WrongWifiPassword extends Exception {

	private static final long serialVersionUID = -3060289487048410390L;

	


}
