/*
 * Checked exception with no fields or constructors beyond the implicit no-argument one.
 */
package com.nortevio.exception;

/**
 * FailedToSaveConfigurations
 */
public class FailedToSaveConfigurations extends Exception {

	private static final long serialVersionUID = 7255298092739281169L;

	


}
